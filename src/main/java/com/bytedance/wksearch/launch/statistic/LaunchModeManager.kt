/*
 * Counts live activities through lifecycle callbacks registered in init, and sets launchMode each
 * time that count rises from zero.
 */
package com.bytedance.wksearch.launch.statistic

import android.app.Activity
import android.os.Bundle
import com.bytedance.wksearch.NSApplication
import com.ss.android.base.baselib.util.ActivityLifecycleAdapter

/** Records how the app was entered: cold (first activity of the process) or warm (process kept). */
object LaunchModeManager {
    const val COLD = "cold"
    const val WARM = "warm"

    var launchMode: String? = null
        private set
    private var liveActivities = 0

    fun init(application: NSApplication) {
        application.registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // The post-increment tests the count from before this activity. The first activity
                // of the process gives COLD. If every activity is destroyed and a new one is
                // created in the same process, the result is WARM, and it stays WARM from then on.
                if (liveActivities++ == 0) {
                    launchMode = if (launchMode == null) COLD else WARM
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                liveActivities--
            }
        })
    }
}
