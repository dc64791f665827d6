/*
 * Exercises the account module against BackendServer: the login page opened through
 * IAccountService, Facebook, TikTok and Google sign-in, status events on the message bus, logout,
 * user parsing, and the account_settings that limit the login rows. Work may be queued on
 * PlatformHandlerThread's background looper as well as on the main looper, so waitUntil drains
 * both before each check. Platform answers are simulated by feeding activity results or new
 * intents that carry a code, and the backend decides whether a code is accepted.
 */
package com.ss.android.gpt.account

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import backend.BackendServer
import com.bytedance.applog.AppLog
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.news.common.settings.SettingsManager
import com.bytedance.news.common.settings.internal.MetaInfo
import com.bytedance.platform.thread.PlatformHandlerThread
import com.bytedance.sdk.account.platform.a.f
import com.bytedance.sdk.account.platform.b.d
import com.bytedance.sdk.open.tiktok.auth.a_2
import com.ss.android.base.dialog.PrivacyManager
import com.ss.android.gpt.account.activity.AccountLoginActivity
import com.ss.android.gpt.account.api.IAccountService
import com.ss.android.gpt.account.event.AccountStatus
import com.ss.android.gpt.account.event.AccountStatusEvent
import com.ss.android.gpt.account.event.NextFragmentEvent
import com.ss.android.gpt.account.impl.R
import com.ss.android.gpt.account.settings.AccountLocalSettings
import com.ss.android.gpt.account.settings.AccountSettings
import com.ss.android.gpt.account.third.PlatformLoginHelper
import com.ss.android.gpt.account.third.TiktokEntryActivity
import com.ss.android.gpt.account.user.UserInfoParser
import com.ss.android.messagebus.BusProvider
import com.ss.android.messagebus.Subscriber
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.ss.android.token.d as SessionToken

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Both are getters, so every access looks up the service and the settings again instead of
     * keeping one instance per test object.
     */
    private val service get() = ServiceManager.getService(IAccountService::class.java)
    private val local get() = SettingsManager.obtain(AccountLocalSettings::class.java)

    @Before
    fun setUp() {
        BackendServer.start()
    }

    @After
    fun tearDown() = BackendServer.stop()

    private fun waitUntil(condition: () -> Boolean) {
        repeat(250) {
            // The background looper is drained before the main one, so results it posts to the
            // main thread run in the same round; after 250 rounds with 20 ms sleeps the test
            // fails.
            shadowOf(PlatformHandlerThread.getBackgroundHandler().looper).idle()
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    private fun openLogin(): Activity = Robolectric.buildActivity(
        AccountLoginActivity::class.java, service.getLoginIntent(app)!!.putExtra("enter_from", "chat")
    ).setup().get()

    private fun Activity.view(id: Int): View = findViewById(id)

    private fun installTiktok() = shadowOf(app.packageManager)
        .installPackage(PackageInfo().apply { packageName = "com.zhiliaoapp.musically" })

    private fun signInPage(page: Activity, row: Int): Dialog {
        page.view(row).performClick()
        // Returns the loading dialog the tap shows, after asserting it is visible.
        return ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }
    }

    /** Taps Facebook and answers its authorize page with [code], as the provider would. */
    private fun facebookSignIn(page: Activity, code: String): Dialog {
        val loading = signInPage(page, R.id.rl_login_fb)
        waitUntil { shadowOf(page).peekNextStartedActivityForResult() != null }
        val auth = shadowOf(page).nextStartedActivityForResult
        assertEquals(Intent.ACTION_VIEW, auth.intent.action)
        // Answers the authorize request with RESULT_OK and a URI whose code query parameter
        // carries the given code.
        shadowOf(page).receiveResult(auth.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("x:/r?code=$code")))
        return loading
    }

    /** Login page: the page opened through the service, its badge and links, a Facebook sign-in that ends with RESULT_OK. */
    @Test
    fun loginPageSignsInAndFinishesWithOk() {
        local.lastLoginMethod = "tiktok"
        service.openLoginPage(app, Bundle().apply { putString("enter_from", "chat") })
        val page = Robolectric.buildActivity(AccountLoginActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
        // With lastLoginMethod set to tiktok, the last-used badge shows on the TikTok row only.
        assertEquals(View.VISIBLE, page.view(R.id.tv_last_tt).visibility)
        assertEquals(View.GONE, page.view(R.id.tv_last_fb).visibility)
        val text = page.findViewById<TextView>(R.id.tv_privacy).text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java).forEach { it.onClick(page.view(R.id.tv_privacy)) }
        val names = AppLog.getEvents().map { it.getString("event") }
        // Clicking every span must log both the terms event and the privacy event.
        assertTrue(names.containsAll(listOf("login_terms_click", "login_privacy_click")))

        val loading = facebookSignIn(page, "f1")
        waitUntil { page.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertTrue(shadowOf(page).resultIntent.getBooleanExtra("isLoginSuccess", false))
        assertFalse(loading.isShowing)
        assertEquals("facebook", local.lastLoginMethod)
        assertTrue(service.isLogin())
        // The successful sign-in stores facebook as the last method and leaves a user whose only
        // platform is facebook.
        assertEquals("facebook", service.getUserInfo()!!.platforms.keys.single())

        // The same code again: the sign-in service refuses it, the page stays and says so.
        val again = openLogin()
        val refused = facebookSignIn(again, "f1")
        waitUntil { !refused.isShowing }
        assertEquals(app.getString(R.string.sign_in_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(again.isFinishing)
    }

    @Test
    fun tiktokNotInstalledToastsAndKeepsThePage() {
        val page = openLogin()
        val loading = signInPage(page, R.id.rl_login_tt)
        waitUntil { !loading.isShowing }
        assertEquals(app.getString(R.string.tiktok_not_install), ShadowToast.getTextOfLatestToast())
        // Without the package, the page stays open after the loading dialog closes.
        assertFalse(page.isFinishing)
    }

    @Test
    fun closeFinishesWithoutSuccess() {
        val page = openLogin()
        page.view(R.id.v_close).performClick()
        assertTrue(page.isFinishing)
        // Closing sets RESULT_CANCELED rather than OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).resultCode)
    }

    @Test
    fun nextPageAfterThePageWasSavedStillOpens() {
        val controller = Robolectric.buildActivity(AccountLoginActivity::class.java, service.getLoginIntent(app)).setup()
        // The fragment event is posted after the activity's state has been saved and it has
        // stopped; the check is that the fragment is still added after start and resume.
        controller.pause().saveInstanceState(Bundle()).stop()
        val next = Fragment()
        BusProvider.post(NextFragmentEvent().apply { fragment = next })
        controller.start().resume()
        assertTrue(next.isAdded)
    }

    private fun startTiktok(): Pair<Activity, org.robolectric.android.controller.ActivityController<TiktokEntryActivity>> {
        installTiktok()
        val page = openLogin()
        signInPage(page, R.id.rl_login_tt)
        waitUntil { shadowOf(page).peekNextStartedActivity() != null }
        val launch = shadowOf(page).nextStartedActivity
        assertEquals(TiktokEntryActivity::class.java.name, launch.component!!.className)
        // Returns the login page and a controller for TiktokEntryActivity built from the intent
        // that the page started.
        return page to Robolectric.buildActivity(TiktokEntryActivity::class.java, launch).setup()
    }

    /** TikTok authorization: request fields, a code answer logs in, the cancel on the following resume is ignored. */
    @Test
    fun tiktokAuthorizationRoundTrip() {
        val (page, entry) = startTiktok()
        val request = a_2.lastRequest
        assertEquals("user.info.basic", request.scope)
        assertEquals("tiktok_authorize", request.state)
        assertEquals(TiktokEntryActivity::class.java.name, request.callerLocalEntry)
        // The answer repeats the request's state and carries auth code t1 with error_code 0.
        entry.newIntent(Intent().putExtra("auth_code", "t1").putExtra("state", request.state).putExtra("error_code", 0))
        waitUntil { page.isFinishing }
        assertTrue(entry.get().isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertEquals("tiktok", local.lastLoginMethod)
        // A successful TikTok sign-in shows no toast.
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun tiktokReturnWithoutResponseIsUserCancel() {
        val (page, entry) = startTiktok()
        // Pausing and resuming with no response delivered counts as a user cancel: the entry
        // activity finishes, the login page stays, and the reported result has error_code -2 and
        // is_cancel 1.
        entry.pause().resume()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.sign_in_failed), ShadowToast.getTextOfLatestToast())
        assertTrue(entry.get().isFinishing)
        assertFalse(page.isFinishing)
        val report = AppLog.getEvents().last { it.getString("event") == "auth_platform_result" }.getJSONObject("params")
        assertEquals(-2, report.getInt("error_code"))
        assertEquals(1, report.getInt("is_cancel"))
    }

    /** Account service: platforms after consent, thirdAuth login, parsed user, status events, logout. */
    @Test
    fun accountServiceLoginUserInfoAndLogout() {
        val statuses = mutableListOf<AccountStatus>()
        // Collects every AccountStatusEvent in order; it is unregistered before the second login,
        // so only the first login and the logout are recorded.
        val subscriber = object {
            @Subscriber
            fun on(event: AccountStatusEvent) {
                statuses += event.status
            }
        }
        BusProvider.register(subscriber)
        assertFalse(service.isLogin())
        assertEquals(PrivacyManager.isReady, d.a(f::class.java) != null)
        // Consent is given here only if it is missing, so the Google sign-in below runs with
        // consent in either case.
        if (!PrivacyManager.isReady) PrivacyManager.onPrivacyResult(true)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        var data: JSONObject? = null
        service.thirdAuth(host, IAccountService.PLATFORM_GOOGLE, object : IAccountService.ThirdAuthCallback {
            override fun onSuccess(data2: JSONObject) { data = data2 }
            override fun onFailure(data2: JSONObject) = fail(data2.toString())
        })
        assertEquals(1, shadowOf(host).nextStartedActivityForResult.requestCode)
        // The result goes straight to PlatformLoginHelper with request code 1, the code the
        // assertion above found on the started activity.
        PlatformLoginHelper.onActivityResult(1, Activity.RESULT_OK, Intent().setData(Uri.parse("x:/r?code=g1")))
        waitUntil { data != null }
        assertTrue(service.isLogin())
        val user = service.getUserInfo()!!
        assertTrue(user.userId > 0 && user.isNewUser)
        assertEquals(setOf("google"), user.platforms.keys)
        // The platform's expiry time lies in the future.
        assertTrue(user.platforms["google"]!!.mExpire > System.currentTimeMillis())
        // The session key is the token the device holds while signed in.
        assertNotEquals("", user.sessionKey)
        assertEquals(user.sessionKey, SessionToken.a())

        service.logout(app)
        waitUntil { !service.isLogin() }
        assertNull(service.getUserInfo())
        assertEquals("", SessionToken.a())
        // Exactly one LOGIN status and then one LOGOUT status reached the bus.
        assertEquals(listOf(AccountStatus.LOGIN, AccountStatus.LOGOUT), statuses)
        BusProvider.unregister(subscriber)

        // Google again: the same user, no longer new.
        service.thirdAuth(host, IAccountService.PLATFORM_GOOGLE, null)
        PlatformLoginHelper.onActivityResult(1, Activity.RESULT_OK, Intent().setData(Uri.parse("x:/r?code=g2")))
        waitUntil { service.isLogin() }
        assertEquals(user.userId, service.getUserInfo()!!.userId)
        // Signing in again with Google resolves to the same userId, now with isNewUser false; a
        // null callback is accepted.
        assertFalse(service.getUserInfo()!!.isNewUser)
    }

    /** The parser's rule on data the sign-in service never sends: aweme_v2, newer, folds into aweme. */
    @Test
    fun parserKeepsTheNewerOfAwemeAndAwemeV2() {
        val user = UserInfoParser.parse(JSONObject("""{"user_id":7,"connects":[
            {"platform":"aweme_v2","platform_screen_name":"new","modify_time":9,"expires_in":60,"sec_platform_uid":"a"},
            {"platform":"aweme","platform_screen_name":"old","modify_time":5,"sec_platform_uid":"b"}]}"""))
        // aweme_v2 has modify_time 9 against 5 for aweme, so its entry wins and is stored under
        // the aweme key with the nickname new.
        assertEquals(setOf("aweme"), user.platforms.keys)
        assertEquals("new", user.platforms["aweme"]!!.mNickname)
    }

    private fun loginList(accountSettings: String): List<String>? {
        // Each response gets a token built from the value's hash, so successive responses carry
        // different tokens.
        BackendServer.put("api/settings", """{"message":"success","data":{"settings":{"account_settings":$accountSettings},"token":"t${accountSettings.hashCode()}"}}""")
        // stored is the string the prefs should hold: for an object value, its JSON text; for the
        // quoted string "not json", the bare text not json.
        val stored = JSONObject("{\"v\":$accountSettings}").optString("v")
        val settings = SettingsManager.obtain(AccountSettings::class.java)
        waitUntil {
            // updateSettings(true) runs on every round until the meta info needs no update for KEY
            // and the prefs hold stored.
            SettingsManager.updateSettings(true)
            !MetaInfo.getInstance(app).needUpdate(KEY, "") &&
                app.getSharedPreferences("account_settings", 0).getString("account_settings", null) == stored
        }
        return settings.getAccountCommonConfig()?.enableLoginList
    }

    /** Account settings: an update is stored and read back, limits the rows; a value that is not JSON gives the default. */
    @Test
    fun accountSettingsUpdateAndFallback() {
        assertEquals(listOf("google"), loginList("""{"enable_login_list":["google"]}"""))
        assertEquals(-2041018891, MetaInfo.getInstance(app).getSettingsVersion(KEY))
        val page = openLogin()
        assertEquals(View.VISIBLE, page.view(R.id.rl_login_google).visibility)
        // With only google enabled, the Google row shows and the TikTok row is gone.
        assertEquals(View.GONE, page.view(R.id.rl_login_tt).visibility)
        assertEquals(emptyList<String>(), loginList("\"not json\""))
    }

    private companion object {
        /**
         * KEY is the prefix account_settings_ followed by the canonical class name of
         * AccountSettings.
         */
        val KEY = "account_settings_" + AccountSettings::class.java.canonicalName
    }
}
