// Stand-in for the ttlynx SDK's hybrid monitor config: keeps the biz id, schema, channel and report callback it is given.
package com.bytedance.sdk.ttlynx.api.monitor

import org.json.JSONObject

class HybridMonitorConfig(
    private val biz: String?,
    private val schemaUrl: String?,
    private val channelName: String?,
    private val callback: ReportCallback?
) {
    fun bizId(): String? = biz
    fun schema(): String? = schemaUrl
    fun channel(): String? = channelName
    fun reportCallback(): ReportCallback? = callback

    fun interface ReportCallback {
        fun onReport(eventName: String?, code: Int, data: JSONObject?, extra: JSONObject?)
    }
}
