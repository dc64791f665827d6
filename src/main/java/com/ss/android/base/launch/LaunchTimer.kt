/*
 * Collects launch stage timestamps as milliseconds since setAppStart, minus any time spent paused,
 * and reports them once. setAppStart must run first, because record ignores calls until then.
 * markPause and markResume bracket waits such as the privacy dialog. finishTracking sends both
 * maps on the IO pool and then stops tracking for good.
 */
package com.ss.android.base.launch

import com.bytedance.apm.ApmAgent
import com.bytedance.applog.AppLog
import com.bytedance.common.utility.concurrent.TTExecutors

import java.util.concurrent.ConcurrentHashMap

import org.json.JSONObject

object LaunchTimer {
    private var appStartMillis: Long = 0
    /**
     * 0 means not paused.
     */
    private var pauseStartMillis: Long = 0
    private var totalPausedMillis: Long = 0
    private var firstLaunch = false
    private val profilerDurations = ConcurrentHashMap<String, Long>()
    private val extraDurations = ConcurrentHashMap<String, Long>()
    private var tracking = true

    val durations: ConcurrentHashMap<String, Long>
        get() = profilerDurations

    val extraDurationMs: ConcurrentHashMap<String, Long>
        get() = extraDurations

    fun setFirstLaunch(firstLaunch: Boolean) {
        LaunchTimer.firstLaunch = firstLaunch
    }

    fun isFirstLaunch(): Boolean {
        return firstLaunch
    }

    fun markStart(stage: String) {
        record("${stage}_start")
    }

    fun markEnd(stage: String) {
        record("${stage}_end")
    }

    fun markPause() {
        pauseStartMillis = System.currentTimeMillis()
    }

    fun markResume() {
        // Without a pending pause this does nothing, so an extra resume adds no time. A second
        // markPause before resuming restarts the pause at the later time.
        if (pauseStartMillis > 0) {
            totalPausedMillis += System.currentTimeMillis() - pauseStartMillis
            pauseStartMillis = 0
        }
    }

    fun record(key: String) {
        this.record(key, System.currentTimeMillis())
    }

    fun record(key: String, timestampMs: Long) {
        if (!tracking || appStartMillis <= 0 || !tracking) return

        if (timestampMs >= appStartMillis) {
            // Elapsed time since app start, excluding paused time; only stages within 20 s are kept
            val elapsedMs = timestampMs - appStartMillis - totalPausedMillis
            // For example, with a start at 10 000 and 2 000 paused, a record at 25 000 gives 13
            // 000 and is kept, while one at 33 000 gives 21 000 and is dropped.
            if (elapsedMs < 20_000) {
                profilerDurations[key] = elapsedMs
            }
        }
    }

    private fun reportLaunch() {
        TTExecutors.getIOThreadPool().execute(LaunchReportTask())
    }

    fun setAppStart() {
        this.setAppStart(System.currentTimeMillis())
    }

    fun setAppStart(timestampMs: Long) {
        // This is ignored after finishTracking, so a later start cannot reset the maps.
        if (!tracking) return
        appStartMillis = timestampMs
        profilerDurations.clear()
        extraDurations.clear()
    }

    fun getElapsedSinceStart(): Long {
        return if (appStartMillis > 0) {
            System.currentTimeMillis() - appStartMillis - totalPausedMillis
        } else {
            -1
        }
    }

    fun finishTracking() {
        if (!tracking) return
        // The report goes out only if the main activity was found or this is a first launch, and
        // the start finished within 20 s. Tracking ends either way.
        if (MainActivityCheck.isMainActivityPresent() || firstLaunch) {
            val elapsedMs = System.currentTimeMillis() - appStartMillis - totalPausedMillis
            if (elapsedMs < 20_000) {
                record("AppStartComplete")
                reportLaunch()
            }
        }
        tracking = false
    }

    private class LaunchReportTask : Runnable {
        override fun run() {
            val json = JSONObject()
            val v3 = JSONObject()
            for ((key, value) in durations) {
                json.put(key, value)
                // The v3 copy swaps hyphens for underscores, so "Splash-show_end" becomes
                // "Splash_show_end".
                v3.put(key.replace("-", "_"), value)
            }
            for ((key, value) in extraDurationMs) {
                if (key.isNotEmpty()) {
                    json.put(key, value)
                    v3.put(key.replace("-", "_"), value)
                }
            }
            json.put("is_first_launch", isFirstLaunch())
            v3.put("is_first_launch", isFirstLaunch())
            ApmAgent.monitorEvent("launch_event", null, json, null)
            AppLog.onEventV3("launch_event", v3)
            // Because the maps are cleared after sending, a rerun of this task would report only
            // is_first_launch.
            durations.clear()
            extraDurationMs.clear()
        }
    }
}
