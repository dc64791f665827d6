package com.ss.android.gpt.chat.ui

import com.notification.permission.NotificationReporter
import com.ss.android.base.baselib.util.HomePageLocalSettings

/** The answer to the home page's notification request: recorded so that it is asked once. */
class PermissionResultHandler {
    fun onGranted() = onResult(true)

    fun onDenied() = onResult(false)

    private fun onResult(granted: Boolean) {
        HomePageLocalSettings.instance().isNotificationPermissionShown = true
        NotificationReporter.instance.reportResult("home", granted)
    }
}
