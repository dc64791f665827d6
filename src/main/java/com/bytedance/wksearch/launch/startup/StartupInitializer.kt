/*
 * prepare calls markStart and init calls markEnd on the same "Startup" key, so that stage spans
 * the time between the two calls; the application arguments are not read.
 */
package com.bytedance.wksearch.launch.startup

import com.bytedance.wksearch.NSApplication
import com.ss.android.base.launch.LaunchTimer

/** The start-up task steps; each marks its stage in the launch timer. */
object StartupInitializer {
    fun initInMainProcess(application: NSApplication) {
        LaunchTimer.record("Startup_initInMainProcess")
    }

    fun prepare() {
        LaunchTimer.markStart("Startup")
    }

    fun init(application: NSApplication) {
        LaunchTimer.markEnd("Startup")
    }
}
