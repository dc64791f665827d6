/*
 * Only one timing mark is recorded; the application argument is not read.
 */
package com.bytedance.wksearch

import com.ss.android.base.launch.LaunchTimer

/** The main-process start-up step; marks its stage in the launch timer. */
object MainProcessInitializer {
    fun init(application: NSApplication) {
        LaunchTimer.record("MainProcessInitializer")
    }
}
