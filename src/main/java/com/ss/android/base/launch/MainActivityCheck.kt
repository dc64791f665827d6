/*
 * Caches, once, whether a lookup for "NSMainActivity" returns non-null. isMainActivityPresent
 * stays false until checkMainActivity runs.
 */
package com.ss.android.base.launch

import com.bytedance.platform.raster.schedule.a_2

object MainActivityCheck {
    // -1: unknown, 0: present, 1: absent
    private var state = -1

    fun checkMainActivity() {
        if (state == -1) {
            state = if (a_2.a("NSMainActivity") != null) 0 else 1
        }
    }

    fun isMainActivityPresent(): Boolean {
        return state == 0
    }
}
