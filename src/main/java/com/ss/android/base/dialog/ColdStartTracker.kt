/*
 * Measures cold-start milestones on the uptime clock and sends them as events. markLaunch must run
 * first, since every later duration is computed against launchUptimeMs, which stays 0 until then.
 */
package com.ss.android.base.dialog

import android.os.SystemClock

import com.bytedance.applog.AppLog
import com.ss.android.base.baselib.util.EventReporter
import com.ss.android.base.baselib.util.copy

import org.json.JSONObject

object ColdStartTracker {
    private var launchUptimeMs: Long = 0
    private var ageShowUptimeMs: Long = 0

    fun markLaunch() {
        launchUptimeMs = SystemClock.uptimeMillis()
    }

    fun markAgeShown() {
        // Only the first showing counts. For example, a launch at 1000 ms uptime and a first show
        // at 3500 ms reports 2500.
        if (ageShowUptimeMs != 0L) return
        ageShowUptimeMs = SystemClock.uptimeMillis()
        val json = JSONObject()
        json.put("launch_to_age_show", ageShowUptimeMs - launchUptimeMs)
        EventReporter.report("coldstart_age_show", json)
    }

    fun reportAgeChoice(agreed: Boolean) {
        val now = SystemClock.uptimeMillis()
        val json = JSONObject()
        json.put("choice", if (agreed) "agree" else "disagree")
        json.put("launch_to_age_done", now - launchUptimeMs)
        json.put("show_to_age_done", now - ageShowUptimeMs)
        EventReporter.report("coldstart_age_done", json.copy())
        // Every choice goes to EventReporter, but only agreement is also sent to AppLog.
        if (agreed) {
            AppLog.onEventV3("coldstart_age_done", json)
        }
    }

    fun reportPrivateConfirmShown() {
        EventReporter.report("coldstart_private_confirm_show", JSONObject())
    }

    fun reportPrivateConfirmChoice(exit: Boolean) {
        val json = JSONObject()
        json.put("choice", if (exit) "exit" else "cancel")
        EventReporter.report("coldstart_private_confirm_choice", json)
    }
}
