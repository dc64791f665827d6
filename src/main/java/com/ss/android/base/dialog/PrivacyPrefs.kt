/*
 * Persists consent state in the "base-privacy" SharedPreferences file: the consent flag, when
 * consent was given, the last rejection time and an activation timestamp.
 */
package com.ss.android.base.dialog

import android.content.Context
import android.content.SharedPreferences

import com.ss.android.common.app.AbsApplication

object PrivacyPrefs {
    private val prefs: SharedPreferences =
        AbsApplication.getInst().getSharedPreferences("base-privacy", Context.MODE_PRIVATE)

    val isPrivacyOk: Boolean
        get() = prefs.getBoolean("is_privacy_ok", false)

    fun setPrivacyOk() {
        // Clearing reject_time in the same batch ends the 24-hour restriction window once consent
        // is given.
        val editor = prefs.edit()
        editor.remove("reject_time")
        editor.putBoolean("is_privacy_ok", true)
        editor.putLong("privacy_ok_ts", System.currentTimeMillis())
        editor.apply()
    }

    fun markPrivacyTimestampIfUnset() {
        // 0 is the default for a missing key, so an existing timestamp is never overwritten.
        if (privacyOkTimestamp == 0L) {
            val editor = prefs.edit()
            editor.putLong("privacy_ok_ts", System.currentTimeMillis())
            editor.apply()
        }
    }

    val privacyOkTimestamp: Long
        get() = prefs.getLong("privacy_ok_ts", 0L)

    fun setActivationTimestamp(timestamp: Long) {
        val editor = prefs.edit()
        editor.putLong("activation_timestamp", timestamp)
        editor.apply()
    }

    fun getActivationTimestamp(): Long {
        return prefs.getLong("activation_timestamp", -1L)
    }

    fun setRejectTime(rejectTime: Long) {
        val editor = prefs.edit()
        editor.putLong("reject_time", rejectTime)
        // Unlike apply elsewhere in this object, commit writes synchronously, so the rejection
        // time is stored before the activities are closed.
        editor.commit()
    }

    fun getRejectTime(): Long {
        return prefs.getLong("reject_time", -1L)
    }
}
