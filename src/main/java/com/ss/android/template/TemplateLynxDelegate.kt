/*
 * One object fills every TtLynx role, so the monitor, reporter and logger getters all return it.
 * The three report overloads are told apart only by their parameters.
 */
package com.ss.android.template

import android.util.Log
import com.bytedance.apm.ApmAgent
import com.bytedance.applog.AppLog
import com.bytedance.article.common.monitor.TLog
import com.bytedance.sdk.ttlynx.api.service.GeckoProvider
import com.bytedance.sdk.ttlynx.api.service.Logger
import com.bytedance.sdk.ttlynx.api.service.Monitor
import com.bytedance.sdk.ttlynx.api.service.Reporter
import com.bytedance.sdk.ttlynx.api.service.Session
import com.bytedance.sdk.ttlynx.api.service.TtLynxDelegate
import org.json.JSONObject

/**
 * The app's TtLynx services: monitor events go to APM, reports to AppLog, logs to TLog. No page
 * holds a monitor config and Gecko keeps no channel versions, so both answer null.
 */
internal object TemplateLynxDelegate : TtLynxDelegate, Monitor, Reporter, Logger {
    override fun session(): Session? = null
    override fun monitor(): Monitor = this
    override fun reporter(): Reporter = this
    override fun logger(): Logger = this
    override fun geckoProvider(): GeckoProvider? = null

    override fun report(event: String, data: JSONObject) {
        // APM receives data with a null metric and null extra.
        ApmAgent.monitorEvent(event, data, null, null)
    }

    override fun report(event: String, data: JSONObject, metric: JSONObject?, extra: JSONObject?) {
        // data is copied through its text, so the caller's object is not changed. putOpt skips a
        // null metric or extra, so those keys appear only when given.
        AppLog.onEventV3(event, JSONObject(data.toString()).putOpt("metric", metric).putOpt("extra", extra))
    }

    override fun report(event: String, message: String) {
        TLog.i(event, message)
    }

    /**
     * Uses Android log levels. ERROR 6 and ASSERT 7 go to error, WARN 5 and INFO 4 go to their own
     * calls, and VERBOSE 2, DEBUG 3 or any other value go to debug.
     */
    override fun log(level: Int, tag: String, message: String) {
        when {
            level >= Log.ERROR -> TLog.e(tag, message)
            level == Log.WARN -> TLog.w(tag, message, null)
            level == Log.INFO -> TLog.i(tag, message)
            else -> TLog.d(tag, message)
        }
    }
}
