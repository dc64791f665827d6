package com.bytedance.wksearch

import android.content.Context
import android.os.Looper
import android.view.View
import backend.BackendServer
import com.bytedance.applog.AppLog
import com.bytedance.mobsec.metasec.ec.c_2
import com.bytedance.platform.thread.PlatformHandlerThread
import com.ss.android.base.baselib.R
import com.ss.android.gpt.account.event.AccountStatus
import com.ss.android.gpt.account.event.AccountStatusEvent
import com.ss.android.messagebus.BusProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SecurityReportsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendServer.start()
    }

    @After
    fun tearDown() = BackendServer.stop()

    private fun idle() {
        shadowOf(PlatformHandlerThread.getBackgroundHandler().looper).idle()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun scenesWaitForConsentThenResumeIsRateLimitedAndLoginIsReported() {
        idle()
        val sdk = c_2.a("10086")!!
        assertEquals("googleplay", c_2.config("10086").channel)
        assertNull(sdk.did)

        val page = Robolectric.buildActivity(NSMainActivity::class.java).setup()
        assertEquals(emptyList<String>(), sdk.scenes)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()
        idle()
        assertEquals(AppLog.getDid(), sdk.did)
        assertEquals(AppLog.getIid(), sdk.iid)
        // A new install is a version change: the requested did/iid update goes out, then the held-back cold start.
        assertEquals(listOf("did-iid-update", "mode_change_1", "cold_start"), sdk.scenes)

        page.pause().resume()
        assertEquals("cold_start", sdk.scenes.last())
        val times = app.getSharedPreferences("belsazo_report_time", Context.MODE_PRIVATE)
        times.edit().putLong("last_report_time", System.currentTimeMillis() / 1000 - 601).commit()
        page.pause().resume()
        assertEquals("activity_resume", sdk.scenes.last())

        BusProvider.post(AccountStatusEvent(AccountStatus.LOGOUT))
        BusProvider.post(AccountStatusEvent(AccountStatus.LOGIN))
        idle()
        assertEquals(listOf("activity_resume", "login"), sdk.scenes.takeLast(2))
    }
}
