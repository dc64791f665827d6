package com.ss.android.gpt.chat.network

import org.json.JSONException
import org.json.JSONObject

data class SearchHistoryItem(val query: String, val type: String)

/** Reads a stored search history entry: a JSON object with "query" and "type", or a plain query. */
class SearchHistoryParser private constructor() {
    fun parse(entry: String): SearchHistoryItem = try {
        JSONObject(entry).run { SearchHistoryItem(optString("query"), optString("type")) }
    } catch (e: JSONException) {
        SearchHistoryItem(entry, "")
    }

    companion object {
        val instance = SearchHistoryParser()
    }
}
