package com.ss.android.gpt.chat.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.bytedance.common.utility.concurrent.TTExecutors
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.common.app.AbsApplication
import com.ss.android.gpt.R
import com.ss.android.gpt.api.model.ActionModel
import com.ss.android.gpt.api.model.ChatQuestion
import com.ss.android.gpt.api.model.DividerModel
import com.ss.android.gpt.api.model.EmptyModel
import com.ss.android.gpt.api.model.SearchBarModel
import com.ss.android.gpt.api.model.SectionSpacingModel
import com.ss.android.gpt.chat.network.ChatRepository
import com.ss.android.gpt.chat.network.SearchHistoryParser
import com.ss.android.gpt.chat.service.GPTDataProvider
import com.ss.android.gptapi.model.ChatListModel
import com.ss.android.gptapi.model.ChatMessage
import com.ss.android.gptapi.model.ChatSectionModel
import com.ss.android.gptapi.model.NoticeModel
import com.ss.android.gptapi.model.TitleModel

/** The home list, rebuilt whenever the feed or the stored chats change. */
class HomeViewModel : ChatViewModel() {
    private val repository = ChatRepository.instance
    private val chats: LiveData<List<ChatMessage>>? =
        ServiceManager.getService(GPTDataProvider::class.java)?.chatInfoList
    /** One model per question text, so a rebuilt list reports each question's first showing once. */
    private val questions = mutableMapOf<String, ChatQuestion>()

    val homeItems = MediatorLiveData<List<Any>>().apply {
        addSource(repository.feed) { value = buildItems() }
        chats?.let { addSource(it) { value = buildItems() } }
    }

    /** Loads the feed off the main thread; [homeItems] follows. */
    override fun refresh() {
        TTExecutors.getIOThreadPool().execute { repository.loadFeed() }
    }

    /**
     * Search bar, header (notice, shortcuts; [ChatRepository.headerCount] items), questions, search
     * history, cards and sections, then the chats: one per chat, the first five.
     */
    private fun buildItems(): List<Any> {
        val app = AbsApplication.getInst()
        val feed = repository.feed.value
        val items = mutableListOf<Any>(SearchBarModel(feed?.searchHint ?: app.getString(R.string.chat_main_input_tips)))
        if (feed != null) {
            feed.notice?.let { items += NoticeModel(it) }
            items.addAll(feed.shortcuts)
            feed.questions.mapTo(items) { questions.getOrPut(it) { ChatQuestion(it) } }
            val history = repository.searchHistory().value.orEmpty()
            if (history.isNotEmpty()) {
                items += SectionSpacingModel()
                items += TitleModel(app.getString(R.string.chathome_search_history))
                history.mapTo(items) { ActionModel(SearchHistoryParser.instance.parse(it).query) }
            }
            items.addAll(feed.cards)
            items.addAll(feed.sections)
        }
        items += DividerModel()
        val chatItems = chats?.value.orEmpty().groupBy(ChatMessage::groupKey).values.take(5)
            .map { ChatSectionModel.Item(it.first().conversationId, it.first().content) }
        items += if (chatItems.isEmpty()) EmptyModel(app.getString(R.string.chathome_no_chats))
        else ChatListModel(app.getString(R.string.chathome_chats), chatItems)
        return items
    }
}
