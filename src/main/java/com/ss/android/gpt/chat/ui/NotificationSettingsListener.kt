package com.ss.android.gpt.chat.ui

import android.os.SystemClock
import android.util.Log
import com.bytedance.news.common.settings.SettingsManager
import com.bytedance.news.common.settings.SettingsUpdateListener
import com.bytedance.news.common.settings.api.SettingsData

/**
 * Waits, from [startTime], for the first settings update (delivered on the main thread), then
 * checks the home page's notification dialog.
 */
class NotificationSettingsListener(private val startTime: Long, fragment: ChatHomeFragment) : SettingsUpdateListener {
    private var fragment: ChatHomeFragment? = fragment

    override fun onSettingsUpdate(settingsData: SettingsData?) {
        val home = fragment ?: return
        cancel()
        Log.d("notification", "settings arrived after ${SystemClock.elapsedRealtime() - startTime} ms")
        if (home.isAdded) ChatHomeFragment.checkNotificationDialog(home)
    }

    fun cancel() {
        fragment = null
        SettingsManager.unregisterListener(this)
    }
}

/** Stops the wait of [listener] when the home page is destroyed. */
class NotificationSettingsCancel(private val listener: NotificationSettingsListener) : () -> Unit {
    override fun invoke() = listener.cancel()
}
