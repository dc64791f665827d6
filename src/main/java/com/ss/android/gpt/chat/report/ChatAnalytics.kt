package com.ss.android.gpt.chat.report

import android.os.SystemClock
import com.bytedance.applog.AppLog
import com.ss.android.gpt.api.model.ChatQuestion
import com.ss.android.gpt.chat.network.SearchHistoryItem
import com.ss.android.gptapi.model.ChatMessage
import com.ss.android.gptapi.model.ChatSectionModel
import org.json.JSONObject

/** Page stay and item show events of the chat tabs; each item is reported once per page visit. */
class ChatAnalytics private constructor() {
    private var tabName = ""
    private var startTime = 0L
    private var tracking = false
    private val shown = HashSet<String>()

    fun onPageStart(tabName: String, enterFrom: String) {
        this.tabName = tabName
        startTime = SystemClock.elapsedRealtime()
        tracking = true
        shown.clear()
        report("enter_tab", JSONObject().put("enter_from", enterFrom))
    }

    fun onPageStop(tabName: String, enterFrom: String) {
        if (!tracking) return
        tracking = false
        report("stay_tab", JSONObject().put("enter_from", enterFrom).put("stay_time", SystemClock.elapsedRealtime() - startTime))
    }

    fun isTracking(): Boolean = tracking

    fun trackQuestion(index: Int, item: ChatQuestion) = show("question", index, JSONObject().put("question", item.text))

    fun trackSearch(index: Int, item: SearchHistoryItem) =
        show("search_history", index, JSONObject().put("query", item.query).put("search_type", item.type))

    fun trackChat(index: Int, item: ChatMessage) = show("chat", index, JSONObject().put("conversation_id", item.conversationId))

    fun trackItem(index: Int, item: ChatSectionModel.Item) = show("section_item", index, JSONObject().put("item_id", item.id))

    private fun show(type: String, index: Int, params: JSONObject) {
        if (!shown.add("$type:$index")) return
        report("${type}_show", params.put("position", index))
    }

    private fun report(event: String, params: JSONObject) {
        AppLog.onEventV3(event, params.put("tab_name", tabName))
    }

    companion object {
        val instance: ChatAnalytics by lazy { ChatAnalytics() }
    }
}
