/*
 * Sends the speech permission dialog events to AppLog. The show event carries the page, the dialog
 * type and any extra params. The click event carries the page, the type and the user's action.
 * Each call builds a fresh JSONObject.
 */
package com.ss.android.gpt.speech.log

import com.bytedance.applog.AppLog
import org.json.JSONException
import org.json.JSONObject

/** Speech permission events: a dialog of [type] ("mic", "setting") shown, and the user's answer. */
object SpeechLogger {
    @Throws(JSONException::class)
    fun logShow(page: String?, type: String, extra: JSONObject?) {
        val params = JSONObject().put("page", page).put("popup_type", type)
        // Extra keys are copied last, so an extra key named page or popup_type replaces the base
        // value.
        extra?.keys()?.forEach { params.put(it, extra.get(it)) }
        AppLog.onEventV3("speech_popup_show", params)
    }

    @Throws(JSONException::class)
    fun logResult(page: String?, type: String, result: String) {
        AppLog.onEventV3(
            "speech_popup_click",
            JSONObject().put("page", page).put("popup_type", type).put("action", result)
        )
    }
}
