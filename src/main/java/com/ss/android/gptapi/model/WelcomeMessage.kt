/*
 * Welcome card model and its prompt loader. PromptProvider keeps the last successful prompt set
 * together with the locale it was fetched for. When it may, it answers from that cache. Otherwise
 * it fetches on the IO pool and posts the outcome to the main thread, where the cache is updated
 * and the callback runs.
 */
package com.ss.android.gptapi.model

import android.os.Handler
import android.os.Looper
import com.bytedance.article.common.monitor.TLog
import com.bytedance.article.common.network.NetworkClient
import com.bytedance.common.utility.concurrent.TTExecutors
import com.bytedance.locale.LocaleConfig
import com.ss.android.base.baselib.model.baseUrl
import org.json.JSONObject
import java.util.Locale

/** The welcome card: markdown [text] and the prompts its [promptProvider] loads. */
class WelcomeMessage(val text: String, val promptProvider: PromptProvider? = PromptProvider()) {
    var refreshCount: Int = 0
    var prompts: List<String> = emptyList()
}

/** Loads up to [count] prompts from the backend off the main thread; answers on the main thread. */
class PromptProvider(private val count: Int = 3) {
    private var cached: List<String> = emptyList()
    private var cachedLocale: Locale? = null

    /** A forced update or a new app locale fetches a new set; otherwise the last set is reused. */
    fun loadPrompts(forceUpdate: Boolean, callback: (List<String>) -> Unit) {
        val locale = LocaleConfig.localeProvider.locale
        // An empty cache never counts as a hit, so a fetch that returned no prompts is retried on
        // the next call.
        if (!forceUpdate && cached.isNotEmpty() && locale == cachedLocale) {
            callback(cached)
            return
        }
        TTExecutors.getIOThreadPool().execute {
            val loaded = try {
                val data = JSONObject(NetworkClient().get(baseUrl + "api/chat/prompts?count=$count"))
                    .optJSONArray("data")
                // Keeps at most count prompts: a data array of 5 with count 3 keeps the first 3. A
                // missing data array gives an empty list, which still counts as success.
                List(minOf(data?.length() ?: 0, count)) { data!!.getString(it) }
            } catch (e: Exception) {
                // On failure the cache stays as it was, and the callback still receives the
                // previous set, which may be empty.
                TLog.e("PromptProvider", "loadPrompts failed: $e")
                null
            }
            Handler(Looper.getMainLooper()).post {
                if (loaded != null) {
                    cached = loaded
                    cachedLocale = locale
                }
                callback(cached)
            }
        }
    }
}
