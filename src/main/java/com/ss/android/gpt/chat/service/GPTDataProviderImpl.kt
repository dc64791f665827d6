package com.ss.android.gpt.chat.service

import androidx.lifecycle.LiveData
import com.bytedance.article.common.monitor.TLog
import com.bytedance.article.common.network.NetworkClient
import com.bytedance.common.utility.concurrent.TTExecutors
import com.ss.android.base.baselib.model.baseUrl
import com.ss.android.common.app.AbsApplication
import com.ss.android.gpt.chat.db.GPTDataBase
import com.ss.android.gptapi.model.ChatConversation
import com.ss.android.gptapi.model.ChatMessage
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

class GPTDataProviderImpl : GPTDataProvider {
    private val db by lazy { GPTDataBase.get(AbsApplication.getInst()) }
    private val synced = AtomicBoolean(false)

    override val chatInfoList: LiveData<List<ChatMessage>> by lazy { db.messageDao().observeAll() }

    override fun syncCloudChatList(force: Boolean) {
        if (synced.getAndSet(true) && !force) return
        TTExecutors.getIOThreadPool().execute {
            try {
                val list = JSONObject(NetworkClient().get(baseUrl + "api/chat/list"))
                    .getJSONObject("data").getJSONArray("conversations")
                db.runInTransaction(Runnable {
                    for (i in 0 until list.length()) {
                        val conversation = list.getJSONObject(i)
                        val id = conversation.getString("id")
                        db.conversationDao().insert(
                            ChatConversation(id, conversation.optString("title"), conversation.optLong("create_time"), conversation.optLong("update_time"))
                        )
                        val messages = conversation.optJSONArray("messages") ?: continue
                        db.messageDao().insertAll(List(messages.length()) {
                            messages.getJSONObject(it).run {
                                ChatMessage(getString("id"), id, optString("name"), optString("content"),
                                    optInt("role"), optLong("create_time"), optString("group_key", id))
                            }
                        })
                    }
                })
            } catch (e: Exception) {
                synced.set(false)
                TLog.e("GPTDataProvider", "syncCloudChatList failed: $e")
            }
        }
    }
}
