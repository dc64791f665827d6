/*
 * Runs on the user's privacy choice. A refusal does nothing; an agreement triggers the cold_start
 * report only when c_2.a, given the app id as a string, returns non-null.
 */
package com.bytedance.wksearch.launch

import belsazo.SecConfig
import com.bytedance.mobsec.metasec.ec.c_2
import com.ss.android.common.app.AbsApplication

/** Hands the consent on to what waited for it. */
object PrivacyResultHandler {
    /**
     * The security SDK holds back its cold_start report until consent: when it is already set up
     * (consent came after start), the report is made now; otherwise its own init makes it.
     */
    fun onPrivacyResult(agreed: Boolean) {
        val app = AbsApplication.getInst()
        if (agreed && c_2.a(app.aid.toString()) != null) {
            SecConfig.reportSceneImmediately(app.applicationContext, "cold_start")
        }
    }
}
