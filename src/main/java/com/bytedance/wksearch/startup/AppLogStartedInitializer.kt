/*
 * Records only the "AppLog_started" mark; the application argument is not read.
 */
package com.bytedance.wksearch.startup

import com.bytedance.wksearch.NSApplication
import com.ss.android.base.launch.LaunchTimer

/** The step that runs once AppLog has started; marks its stage in the launch timer. */
object AppLogStartedInitializer {
    fun init(application: NSApplication) {
        LaunchTimer.record("AppLog_started")
    }
}
