/*
 * Turns on cookie acceptance in the WebView cookie store; the context argument is unused, and any
 * exception is swallowed.
 */
package com.bytedance.wksearch.launch.task

import android.content.Context

/** Lets web pages keep cookies. */
object CookieManager {
    fun init(context: Context) {
        try {
            android.webkit.CookieManager.getInstance().setAcceptCookie(true)
        } catch (e: Exception) {
            // No WebView on this device.
        }
    }
}
