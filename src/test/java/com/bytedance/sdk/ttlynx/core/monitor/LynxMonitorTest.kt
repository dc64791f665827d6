/*
 * Tests the TtLynx monitoring layer against a recording delegate. It covers LynxPerfReporter's
 * fetch, render, fallback and first-screen reports, LynxMonitorRegistrar's config attachment and
 * module registration, and forwarding by the bullet service and LynxLogger. Before each test a
 * fake that fills every service role is swapped in and writes to the test's lists. JUnit builds a
 * new instance per test, so the lists start empty each time.
 */
package com.bytedance.sdk.ttlynx.core.monitor

import com.bytedance.android.monitorV2.lynx.jsb.LynxViewMonitorModule
import com.bytedance.apm.ApmAgent
import com.bytedance.applog.AppLog
import com.bytedance.android.monitorV2.lynx_helper.a_2 as MonitorHelper
import com.bytedance.common.utility.concurrent.TTExecutors
import com.bytedance.ies.bullet.service.base.be
import com.bytedance.sdk.ttlynx.api.fetch.LocalTemplate
import com.bytedance.sdk.ttlynx.api.fetch.TemplateFetchResult
import com.bytedance.sdk.ttlynx.api.fetch.option.RemoteTemplate
import com.bytedance.sdk.ttlynx.api.monitor.HybridMonitorConfig
import com.bytedance.sdk.ttlynx.api.service.GeckoProvider
import com.bytedance.sdk.ttlynx.api.service.Logger
import com.bytedance.sdk.ttlynx.api.service.Monitor
import com.bytedance.sdk.ttlynx.api.service.Reporter
import com.bytedance.sdk.ttlynx.api.service.Session
import com.bytedance.sdk.ttlynx.api.service.TtLynxDelegate
import com.bytedance.sdk.ttlynx.api.service.TtLynxServices
import com.lynx.tasm.LynxView
import com.lynx.tasm.LynxViewBuilder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LynxMonitorTest {
    private val monitored = mutableListOf<Pair<String, JSONObject>>()
    private val metrics = mutableListOf<JSONObject?>()
    private val logged = mutableListOf<String>()
    private var session: Session? = null
    /**
     * The delegate installed before the fake, kept so the routing test can put it back.
     */
    private lateinit var appDelegate: TtLynxDelegate

    @Before
    fun installDelegate() {
        appDelegate = TtLynxServices.delegate
        TtLynxServices.delegate = object : TtLynxDelegate, Monitor, Reporter, Logger, GeckoProvider {
            // Reads the test's session field on each call, so a later assignment changes what the
            // fake answers.
            override fun session() = session
            override fun monitor() = this
            override fun reporter() = this
            override fun logger() = this
            override fun geckoProvider() = this
            override fun report(event: String, data: JSONObject) { monitored += event to data }
            override fun report(event: String, data: JSONObject, metric: JSONObject?, extra: JSONObject?) { metrics += metric }
            override fun report(event: String, message: String) { logged += event }
            override fun log(level: Int, tag: String, message: String) { logged += "$level/$tag/$message" }
            // Returns 12 for the channel chan and null for any other channel; the reports expose
            // this as gecko_version.
            override fun c(channel: String): Int? = if (channel == "chan") 12 else null
        }
    }

    @Test
    fun perfReportsCarryTheViewState() {
        val reporter = LynxPerfReporter("view1")
        reporter.markFetchStart()
        reporter.onTemplateFetchSuccess(LocalTemplate("chan", "tpl.js", listOf("gecko", "cdn")), "scm1",
            TemplateFetchResult(7, "gecko", null, null))
        with(monitored.last().second) {
            assertEquals("tt_lynx_template_fetch_result", monitored.last().first)
            // lynx_url joins channel and template name with a slash, and the fetch ways are joined
            // with a bar.
            assertEquals("chan/tpl.js", getString("lynx_url"))
            assertEquals("gecko|cdn", getString("settings_fetch_way"))
            assertEquals("12", getString("gecko_version"))
            assertEquals("7", getString("template_config_version"))
            assertEquals(1, getInt("lynx_status"))
            assertTrue(getLong("cost") in 0..5000)
            // cost is measured from markFetchStart, and the same value goes out as the metric of
            // the four-argument report.
            assertEquals(getLong("cost"), metrics.last()!!.getLong("cost"))
        }
        assertEquals("tt_lynx_template_fetch_result", logged.last())

        reporter.onRenderFailure(3, "boom")
        reporter.onFallback(2, "timeout", RemoteTemplate("https://cdn/t.js"), null)
        // The latest monitored event is the fallback report. It carries status 0, the fallback
        // code 2 as tt_error_code and the earlier render failure's 3 as lynx_error_code. It keeps
        // the scm and gecko versions from the last successful fetch.
        with(monitored.last().second) {
            assertEquals(0, getInt("lynx_status"))
            assertEquals(2, getInt("tt_error_code"))
            assertEquals(3, getInt("lynx_error_code"))
            assertEquals("https://cdn/t.js", getString("original_url"))
            assertEquals("scm1", getString("scm_version"))
            assertEquals("12", getString("gecko_version"))
        }
        reporter.onTemplateFetchSuccess(RemoteTemplate("https://cdn/t.js"), "scm2",
            TemplateFetchResult(8, "cdn", TemplateFetchResult.Local(""), TemplateFetchResult.Remote("bundle")))
        // The fake gives no version for a remote template, so gecko_version reads 0 instead of
        // keeping the earlier 12.
        assertEquals("0", monitored.last().second.getString("gecko_version"))
    }

    @Test
    fun appDelegateSendsReportsToAppLogAndApm() {
        // With the earlier delegate back, reports reach AppLog and APM instead of the lists.
        TtLynxServices.delegate = appDelegate
        LynxPerfReporter("view2").reportFirstScreen(false, true, 42, true, "x")
        with(AppLog.getEvents().last()) {
            assertEquals("tt_lynx_page_first_screen", getString("event"))
            assertEquals(1, getJSONObject("params").getInt("hit_prefetch_data_when_enter"))
            // The metric arrives nested inside the event params.
            assertEquals(42, getJSONObject("params").getJSONObject("metric").getInt("cost"))
        }
        with(ApmAgent.events().last()) {
            assertEquals("tt_lynx_page_first_screen", getString("service"))
            assertEquals("x", getJSONObject("category").getString("log_extra"))
        }
    }

    @Test
    fun registrarAttachesConfigAndRegistersModule() {
        val view = LynxView(RuntimeEnvironment.getApplication())
        val events = mutableListOf<String?>()
        // The lambda records each event name that the attached callback receives.
        LynxMonitorRegistrar.injectMonitor(view, HybridMonitorConfig("biz", "sslocal://page", "chan") { name, _, _, _ -> events += name })
        val config = MonitorHelper.configOf(view)
        assertEquals("biz", config.bizId)
        assertEquals(listOf("chan", "sslocal://page"), config.texts)
        assertSame(TTExecutors.getNormalExecutor(), config.executor)
        config.callback.a("load", 0, null, null)
        assertEquals(listOf("load"), events)

        // With an empty schema only the channel is kept, and the null callback is replaced by a
        // webview a_2 instance.
        LynxMonitorRegistrar.applyMonitor(view, HybridMonitorConfig("biz", "", "chan", null))
        assertEquals(listOf("chan"), MonitorHelper.configOf(view).texts)
        assertTrue(MonitorHelper.configOf(view).callback is com.bytedance.android.monitorV2.webview.a_2)

        val builder = LynxViewBuilder()
        val result = LynxMonitorRegistrar.registerMonitor(builder)
        (result.jsbModule as JsbModule).attachView(view)
        assertEquals(LynxViewMonitorModule::class.java, builder.getModule("hybridMonitor"))
        assertSame(view, (builder.getModuleParam("hybridMonitor") as com.bytedance.android.monitorV2.lynx.jsb.a_2).view)
        // An argument that is not a LynxViewBuilder is refused with success false.
        assertFalse(LynxMonitorRegistrar.registerMonitor("not a builder").success)
    }

    @Test
    fun bulletServiceAndLoggerForwardToTheDelegate() {
        val service = TtLynxBulletService()
        // Without a session the bizId is empty; once the session returns a monitor config, its
        // values come through.
        assertEquals("", service.a().bizId)
        session = object : Session {
            override fun getMonitorConfig() = HybridMonitorConfig("biz", "sslocal://page", null, null)
        }
        assertEquals("biz", service.a().bizId)
        assertEquals("sslocal://page", service.a().schema)
        service.a(be("tt_event", JSONObject()))
        assertEquals("tt_event", monitored.last().first)

        // LynxLogger.a answers false for 4 and true for 5; neither call adds to logged.
        assertFalse(LynxLogger.a(4))
        assertTrue(LynxLogger.a(5))
        LynxLogger.e(null, "m")
        LynxLogger.a("t", null)
        // Only the two logger calls land in logged, as level/tag/message: level 6 with an empty
        // tag for the null tag, and level 2 with an empty message for the null message.
        assertEquals(listOf("6//m", "2/t/"), logged)
    }
}
