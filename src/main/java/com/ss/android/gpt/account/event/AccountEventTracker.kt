package com.ss.android.gpt.account.event

import com.bytedance.applog.AppLog
import org.json.JSONObject

/**
 * Login page analytics, sent through AppLog.
 */
object AccountEventTracker {

    fun reportLoginPageShow(enterFrom: String, lastMethod: String) =
        send("login_page_show", "enter_from" to enterFrom, "last_login_method" to lastMethod)

    fun trackLogin(enterFrom: String, method: String, lastMethod: String) = send(
        "login_click", "enter_from" to enterFrom, "login_method" to method,
        "last_login_method" to lastMethod
    )

    fun trackLoginResult(enterFrom: String, method: String, lastMethod: String, result: String) = send(
        "login_result", "enter_from" to enterFrom, "login_method" to method,
        "last_login_method" to lastMethod, "result" to result
    )

    fun trackTermsClick() = send("login_terms_click")

    fun trackPrivacyClick() = send("login_privacy_click")

    private fun send(event: String, vararg params: Pair<String, String>) {
        val json = JSONObject()
        params.forEach { json.put(it.first, it.second) }
        AppLog.onEventV3(event, json)
    }
}
