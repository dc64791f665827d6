/*
 * Only records the UgInit stage in the launch timer and does no SDK work itself.
 */
package com.ss.android.gpt.ug.impl.helper

import com.ss.android.base.launch.LaunchTimer

/** The growth start-up step (the SDK itself comes through IUgService); marks its stage. */
object UgInitHelper {
    fun init() {
        LaunchTimer.record("UgInit")
    }
}
