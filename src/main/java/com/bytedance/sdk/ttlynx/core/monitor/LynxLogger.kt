/*
 * Adapts Lynx log calls onto the host logger: each of the five message overrides maps to one
 * Android priority, verbose through error, and all of them forward through a single helper.
 */
package com.bytedance.sdk.ttlynx.core.monitor

import android.util.Log
import com.bytedance.sdk.ttlynx.api.service.TtLynxServices
import com.lynx.tasm.base.b_2

object LynxLogger : b_2() {

    // Lowest Android log priority that is forwarded (2 verbose ... 6 error)
    private var logLevel = Log.WARN

    /**
     * True for priorities at or above logLevel, so with WARN only WARN (5) and ERROR (6) pass; the
     * forwarding methods themselves do not check it.
     */
    override fun a(level: Int): Boolean {
        return logLevel <= level
    }

    override fun a(tag: String?, msg: String?) {
        log(Log.VERBOSE, tag, msg)
    }

    override fun b(tag: String?, msg: String?) {
        log(Log.DEBUG, tag, msg)
    }

    override fun c(tag: String?, msg: String?) {
        log(Log.INFO, tag, msg)
    }

    override fun d(tag: String?, msg: String?) {
        log(Log.WARN, tag, msg)
    }

    override fun e(tag: String?, msg: String?) {
        log(Log.ERROR, tag, msg)
    }

    private fun log(level: Int, tag: String?, msg: String?) {
        TtLynxServices.delegate.logger().log(level, tag ?: "", msg ?: "")
    }
}
