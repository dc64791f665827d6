/*
 * Checks, against a local backend, the scenes recorded on the c_2 entry for 10086. The test
 * expects none before consent and the queued scenes after it. It expects a resume report only once
 * enough time has passed. It expects a login scene whose token is the new session key.
 */
package com.bytedance.wksearch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import backend.BackendServer
import com.bytedance.applog.AppLog
import com.bytedance.mobsec.metasec.ec.c_2
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.platform.thread.PlatformHandlerThread
import com.ss.android.base.baselib.R
import com.ss.android.gpt.account.api.IAccountService
import com.ss.android.gpt.account.third.PlatformLoginHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
        // Idles the background handler first, then main, so work the background thread posts to
        // main runs in the same pass.
        shadowOf(PlatformHandlerThread.getBackgroundHandler().looper).idle()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun scenesWaitForConsentThenResumeIsRateLimitedAndSignInIsReportedWithItsToken() {
        idle()
        val sdk = c_2.a("10086")!!
        assertEquals("googleplay", c_2.config("10086").channel)
        // No did is set before consent.
        assertNull(sdk.did)

        val page = Robolectric.buildActivity(NSMainActivity::class.java).setup()
        // Building the activity alone records no scene while the consent dialog is open.
        assertEquals(emptyList<String>(), sdk.scenes)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()
        idle()
        assertEquals(AppLog.getDid(), sdk.did)
        assertEquals(AppLog.getIid(), sdk.iid)
        // A new install is a version change: the requested did/iid update goes out, then the held-back cold start.
        assertEquals(listOf("did-iid-update", "mode_change_1", "cold_start"), sdk.scenes)

        page.pause().resume()
        // A resume right after start adds no new scene.
        assertEquals("cold_start", sdk.scenes.last())
        val times = app.getSharedPreferences("belsazo_report_time", Context.MODE_PRIVATE)
        // Moving the last report time back 601 seconds lets the next resume be reported. commit
        // writes synchronously, before the resume reads the time.
        times.edit().putLong("last_report_time", System.currentTimeMillis() / 1000 - 601).commit()
        page.pause().resume()
        assertEquals("activity_resume", sdk.scenes.last())

        // A Google sign-in: the login is reported with the new session's token.
        val account = ServiceManager.getService(IAccountService::class.java)
        account.thirdAuth(page.get(), IAccountService.PLATFORM_GOOGLE, null)
        PlatformLoginHelper.onActivityResult(1, Activity.RESULT_OK, Intent().setData(Uri.parse("x:/r?code=s1")))
        // Waits up to 250 rounds of idling plus a 20 ms sleep, about five seconds, for the sign-in
        // to record login.
        repeat(250) { if (sdk.scenes.last() != "login") { idle(); Thread.sleep(20) } }
        assertEquals(listOf("activity_resume", "login"), sdk.scenes.takeLast(2))
        assertNotEquals("", sdk.token)
        // The token matches the signed-in user's session key.
        assertEquals(account.getUserInfo()!!.sessionKey, sdk.token)
    }
}
