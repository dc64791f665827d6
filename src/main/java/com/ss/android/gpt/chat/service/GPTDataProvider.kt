package com.ss.android.gpt.chat.service

import androidx.lifecycle.LiveData
import com.bytedance.news.common.service.manager.IService
import com.ss.android.gptapi.model.ChatMessage

/** The stored chats, kept in step with the cloud chat list. */
interface GPTDataProvider : IService {
    /** Every stored message, newest first. */
    val chatInfoList: LiveData<List<ChatMessage>>

    /** Fetches the cloud chat list into the database; without [force] only once per process. */
    fun syncCloudChatList(force: Boolean)
}
