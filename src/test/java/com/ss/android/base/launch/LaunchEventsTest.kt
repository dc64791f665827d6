/*
 * Drives a first launch of NSMainActivity and checks what it reports: the launch_event metric sent
 * through ApmAgent and AppLog, and the cold-start dialog events received by BackendServer. await
 * polls a lookup every 20 ms for up to 10 s and returns its first non-null result, because the
 * reports are not present at once.
 */
package com.ss.android.base.launch

import android.app.Dialog
import android.os.Looper
import android.view.View
import backend.BackendServer
import com.bytedance.apm.ApmAgent
import com.bytedance.applog.AppLog
import com.bytedance.wksearch.NSMainActivity
import com.ss.android.base.baselib.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LaunchEventsTest {
    @Before
    fun setUp() {
        BackendServer.start()
    }

    @After
    fun tearDown() = BackendServer.stop()

    private fun click(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun <T> await(what: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            what()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    @Test
    fun firstLaunchReportsItsStagesAndEveryColdStartChoice() {
        Robolectric.buildActivity(NSMainActivity::class.java).setup()
        val metric = await { ApmAgent.events().firstOrNull { it.getString("service") == "launch_event" } }
            .getJSONObject("metric")
        assertTrue(metric.getBoolean("is_first_launch"))
        for (stage in listOf("Startup_start", "Startup_end", "PrivacyDialog_onStart", "AppStartComplete")) {
            // Each stage is an offset within 0 to 20,000 ms, and Startup_start comes no later than
            // AppStartComplete.
            assertTrue(stage, metric.getLong(stage) in 0..20_000)
        }
        assertTrue(metric.getLong("Startup_start") <= metric.getLong("AppStartComplete"))
        val logged = await { AppLog.getEvents().firstOrNull { it.getString("event") == "launch_event" } }
        // AppLog receives the same metric object as its params.
        assertEquals(metric.toString(), logged.getJSONObject("params").toString())

        click(R.id.btn_disagree)
        click(R.id.btn_cancel)
        click(R.id.btn_ok)
        // Disagree, cancel and OK produce five backend events: one age show, two age choices, one
        // confirm show and one confirm choice.
        val events = await { BackendServer.events().takeIf { it.size >= 5 } }
        fun values(key: String) = events.filter { it.getString("key") == key }.map { it.get("value") as JSONObject }
        assertEquals(1, values("coldstart_age_show").size)
        assertEquals(setOf("disagree", "agree"), values("coldstart_age_done").map { it.getString("choice") }.toSet())
        assertEquals(1, values("coldstart_private_confirm_show").size)
        assertEquals(listOf("cancel"), values("coldstart_private_confirm_choice").map { it.getString("choice") })
        for (event in events) {
            assertEquals("wksearch", event.getString("app_name"))
            assertEquals("1", event.get("version_code").toString())
            assertTrue(event.getJSONObject("value").has("activation_time"))
        }
        val agreed = AppLog.getEvents().filter { it.getString("event") == "coldstart_age_done" }
        // AppLog holds only the agree choice, while the backend also received the disagree choice
        // made before consent.
        assertEquals(listOf("agree"), agreed.map { it.getJSONObject("params").getString("choice") })
        assertFalse(ShadowDialog.getLatestDialog().let(Dialog::isShowing))
    }
}
