/*
 * run records that single mark and does nothing else.
 */
package com.bytedance.wksearch.launch.task

import com.ss.android.base.launch.LaunchTimer

/** The main-process start-up task; marks its stage in the launch timer. */
object MainProcessTask {
    fun run() {
        LaunchTimer.record("MainProcessTask")
    }
}
