/*
 * A lazily created single instance that reports voice-button clicks to AppLog as voice_click
 * events.
 */
package com.ss.android.gpt.speech.report

import com.bytedance.applog.AppLog
import org.json.JSONObject

class SpeechAnalytics private constructor() {
    /** The voice input button was clicked on [page]; [extra] params are added to the event. */
    fun logVoiceClick(page: String, extra: JSONObject?) {
        // Parsing extra's text builds a new object, so the caller's extra is left unchanged. The
        // page is put last, so it wins over any page key in extra. A null extra gives an event
        // with only the page.
        val params = JSONObject(extra?.toString() ?: "{}").put("page", page)
        AppLog.onEventV3("voice_click", params)
    }

    companion object {
        val instance: SpeechAnalytics by lazy { SpeechAnalytics() }
    }
}
