package com.ss.android.base.baselib.util

import android.app.Activity
import android.os.Bundle

object ActivityRestoreHelper {
    /** Lets the saved state find the app's own Parcelable classes when it is restored. */
    fun onPreCreate(activity: Activity, savedInstanceState: Bundle?) {
        savedInstanceState?.classLoader = activity.classLoader
    }
}
