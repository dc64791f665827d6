package com.ss.android.gpt.chat.db.dao

import androidx.lifecycle.LiveData
import com.ss.android.gptapi.model.ChatConversation

interface ConversationDao {
    fun insert(item: ChatConversation): Long

    fun update(item: ChatConversation): Int

    fun deleteById(id: String)

    /**
     * Returns LiveData, so observers receive the list again after the table changes.
     */
    fun observeAll(): LiveData<List<ChatConversation>>

    fun findById(id: String): ChatConversation?
}
