package com.ss.android.gpt.chat.vm

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.common.utility.concurrent.TTExecutors
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.common.app.AbsApplication
import com.ss.android.gpt.account.api.IAccountService
import com.ss.android.gpt.chat.db.GPTDataBase
import com.ss.android.gptapi.model.ChatConversation
import com.ss.android.gptapi.model.ChatMessage
import com.ss.android.gptapi.model.RequestOptions
import com.ss.android.gptapi.model.WelcomeState
import java.util.UUID

/** [toolId] "1" is the main chat. */
class BaseData(val toolId: String = "1")

class ChatPromptData(val baseData: BaseData = BaseData())

open class ChatViewModel : ViewModel() {
    @Volatile
    var state: WelcomeState = WelcomeState.empty()
        private set
    private val mutableState = MutableLiveData(state)
    val stateLiveData: LiveData<WelcomeState> get() = mutableState

    val chatPromptData = ChatPromptData()

    /** The chat page's list items, in order. */
    val items = MutableLiveData<List<Any>>(emptyList())

    fun addItem(item: Any) {
        items.value = items.value.orEmpty() + item
    }

    /** Runs [action] when logged in, else opens the login page with enter_from = [enterFrom]. */
    fun checkAndRun(context: Context, enterFrom: String, action: () -> Unit) {
        val account = ServiceManager.getService(IAccountService::class.java)
        if (account.isLogin()) {
            action()
        } else {
            account.openLoginPage(context, Bundle().apply { putString("enter_from", enterFrom) })
        }
    }

    /** Stores [text] as a user message, creating the conversation first when there is none. */
    fun sendMessage(text: String, options: RequestOptions) {
        val context = AbsApplication.getInst()
        TTExecutors.getIOThreadPool().execute {
            synchronized(this) {
                val db = GPTDataBase.get(context)
                val now = System.currentTimeMillis()
                var id = state.conversationId
                if (id.isEmpty()) {
                    id = UUID.randomUUID().toString()
                    db.conversationDao().insert(ChatConversation(id, text.take(50), now, now))
                }
                db.messageDao().insert(ChatMessage(UUID.randomUUID().toString(), id, "user", text, 0, now, id))
                if (state.conversationId != id) {
                    state = WelcomeState(id)
                    mutableState.postValue(state)
                }
            }
        }
    }

    /** Reloads the page's data; the chat page has nothing to reload, subclasses do. */
    open fun refresh() {}
}
