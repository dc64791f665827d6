// Stand-in for the ttlynx SDK's service holder: the delegate the monitor code reports through.
package com.bytedance.sdk.ttlynx.api.service

import com.bytedance.sdk.ttlynx.api.monitor.HybridMonitorConfig
import org.json.JSONObject

object TtLynxServices {
    /** The app installs its own delegate at start. */
    @JvmStatic
    lateinit var delegate: TtLynxDelegate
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
