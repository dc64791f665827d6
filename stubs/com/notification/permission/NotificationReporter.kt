// Stand-in for the maker's notification permission SDK: reports the request and its answer through AppLog.
package com.notification.permission

import com.bytedance.applog.AppLog
import org.json.JSONObject

class NotificationReporter private constructor() {
    fun reportRequest(position: String) {
        AppLog.onEventV3("notification_permission_request", JSONObject().put("position", position))
    }

    fun reportResult(position: String, granted: Boolean) {
        AppLog.onEventV3("notification_permission_result",
            JSONObject().put("position", position).put("result", if (granted) "granted" else "denied"))
    }

    companion object {
        @JvmStatic
        val instance: NotificationReporter by lazy { NotificationReporter() }
    }
}
