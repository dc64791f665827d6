package com.ss.android.gpt.chat.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.article.common.monitor.TLog
import com.bytedance.article.common.network.NetworkClient
import com.ss.android.base.baselib.model.baseUrl
import com.ss.android.gpt.api.model.CardModel
import com.ss.android.gpt.api.model.ShortcutModel
import com.ss.android.gptapi.model.ChatSectionModel
import org.json.JSONArray
import org.json.JSONObject

/** The home feed as the backend sends it. */
class HomeFeed(
    val searchHint: String,
    val notice: String?,
    val shortcuts: List<ShortcutModel>,
    val questions: List<String>,
    val cards: List<CardModel>,
    val sections: List<ChatSectionModel>,
)

class ChatRepository private constructor() {
    private val feedData = MutableLiveData<HomeFeed?>()
    private val history = MutableLiveData<List<String>>(emptyList())

    val feed: LiveData<HomeFeed?> get() = feedData

    /** The home items between the search bar and the questions: the notice and the shortcuts. */
    fun headerCount(): Int = feedData.value?.let { (if (it.notice != null) 1 else 0) + it.shortcuts.size } ?: 0

    /** Search history entries, each as stored (see [SearchHistoryParser]). */
    fun searchHistory(): LiveData<List<String>> = history

    /** Fetches the home feed; runs off the main thread. A failed fetch keeps the last feed. */
    fun loadFeed() {
        val data = try {
            JSONObject(NetworkClient().get(baseUrl + "api/chat/feed")).getJSONObject("data")
        } catch (e: Exception) {
            TLog.e("ChatRepository", "loadFeed failed: $e")
            return
        }
        history.postValue(data.optJSONArray("search_history").list { getString(it) })
        feedData.postValue(HomeFeed(
            searchHint = data.optString("search_hint"),
            notice = data.optString("notice").ifEmpty { null },
            shortcuts = data.optJSONArray("shortcuts").list { ShortcutModel(getJSONObject(it).getString("name")) },
            questions = data.optJSONArray("questions").list { getString(it) },
            cards = data.optJSONArray("cards").list { getJSONObject(it).run { CardModel(getString("title"), optString("desc")) } },
            sections = data.optJSONArray("sections").list { i ->
                getJSONObject(i).run {
                    ChatSectionModel(getString("title"), optJSONArray("items").list {
                        getJSONObject(it).run { ChatSectionModel.Item(getString("id"), getString("title")) }
                    })
                }
            },
        ))
    }

    private fun <T> JSONArray?.list(item: JSONArray.(Int) -> T): List<T> =
        if (this == null) emptyList() else List(length()) { item(it) }

    companion object {
        val instance: ChatRepository by lazy { ChatRepository() }
    }
}
