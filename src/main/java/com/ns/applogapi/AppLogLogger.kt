/*
 * Adapts AppLog's logger to logcat under the tag "AppLog"; a null message becomes an empty debug
 * line.
 */
package com.ns.applogapi

import android.util.Log

import com.bytedance.applog.ILogger

/** AppLog's log lines, written to android.util.Log; with a throwable as warnings. */
class AppLogLogger : ILogger {
    override fun log(msg: String?, t: Throwable?) {
        if (t == null) Log.d(TAG, msg ?: "") else Log.w(TAG, msg, t)
    }

    private companion object {
        const val TAG = "AppLog"
    }
}
