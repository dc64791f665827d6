// Stand-in for the ttlynx SDK's service holder: the delegate the monitor code reports through.
package com.bytedance.sdk.ttlynx.api.service

import android.util.Log
import com.bytedance.sdk.ttlynx.api.monitor.HybridMonitorConfig
import org.json.JSONObject

object TtLynxServices {
    /** Starts as [KeptReports]; the app installs its own delegate. */
    @JvmStatic
    var delegate: TtLynxDelegate = KeptReports()
}

interface TtLynxDelegate {
    fun session(): Session?
    fun monitor(): Monitor
    fun reporter(): Reporter
    fun logger(): Logger
    fun geckoProvider(): GeckoProvider?
}

interface Session {
    fun getMonitorConfig(): HybridMonitorConfig?
}

interface Monitor {
    fun report(event: String, data: JSONObject)
}

interface Reporter {
    fun report(event: String, data: JSONObject, metric: JSONObject?, extra: JSONObject?)
}

interface Logger {
    fun report(event: String, message: String)
    fun log(level: Int, tag: String, message: String)
}

/** c(channel): the gecko package version of a channel, null when unknown. */
interface GeckoProvider {
    fun c(channel: String): Int?
}

/** Keeps monitor and reporter events; log lines go to android.util.Log. No session, no gecko versions. */
class KeptReports : TtLynxDelegate, Monitor, Reporter, Logger {
    val events = mutableListOf<Pair<String, JSONObject>>()

    override fun session(): Session? = null
    override fun monitor(): Monitor = this
    override fun reporter(): Reporter = this
    override fun logger(): Logger = this
    override fun geckoProvider(): GeckoProvider? = null

    override fun report(event: String, data: JSONObject) {
        events += event to data
    }

    override fun report(event: String, data: JSONObject, metric: JSONObject?, extra: JSONObject?) {
        events += event to data
    }

    override fun report(event: String, message: String) {
        Log.i("TtLynx", "$event $message")
    }

    override fun log(level: Int, tag: String, message: String) {
        Log.println(level, tag, message)
    }
}
