package com.ss.android.base.dialog

import com.ss.android.base.baselib.util.EventReporter
import org.json.JSONObject

/** The addresses of the terms and privacy pages, and the reports of taps on them. */
object BaseEventReporter {
    const val ageServiceSchema = "sslocal://webview?url=https%3A%2F%2Fwww.app.example%2Fterms-of-service"
    const val privacyPolicySchema = "sslocal://webview?url=https%3A%2F%2Fwww.app.example%2Fprivacy-policy"

    fun reportTermsClick() {
        EventReporter.report("terms_click", JSONObject())
    }

    fun reportPrivacyClick() {
        EventReporter.report("privacy_click", JSONObject())
    }
}
