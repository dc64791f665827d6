/*
 * Checks LaunchTimer's rules: time between markPause and markResume is left out of stage
 * durations, and a stage recorded more than 20 s after app start is dropped. It also checks that
 * finishTracking sends no launch_event when the app start lies 21 s back.
 */
package com.ss.android.base.launch

import com.bytedance.apm.ApmAgent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTimerRulesTest {
    @Test
    fun stagesLeaveOutPausedTimeAndNothingPast20SecondsCounts() {
        val start = System.currentTimeMillis() - 1000
        LaunchTimer.setAppStart(start)
        LaunchTimer.record("before")
        LaunchTimer.markPause()
        Thread.sleep(400)
        LaunchTimer.markResume()
        LaunchTimer.record("after")
        LaunchTimer.record("late", start + 25_000)
        val stages = LaunchTimer.durations
        // The 400 ms pause is excluded, so the gap between the two stages stays under 200 ms.
        assertTrue(stages.getValue("after") - stages.getValue("before") < 200)
        assertFalse(stages.containsKey("late"))

        LaunchTimer.setAppStart(System.currentTimeMillis() - 21_000)
        LaunchTimer.finishTracking()
        Thread.sleep(500)
        assertTrue(ApmAgent.events().none { it.getString("service") == "launch_event" })
    }
}
