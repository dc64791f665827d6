/*
 * Checks under Robolectric that giving privacy consent starts AppLog with the app's aid, channel,
 * version code and NetworkClient. It then checks that the resulting device id and session id reach
 * the Gecko config, the push params, UserGrowth and Apm. A local BackendServer runs for the whole
 * class and serves one settings response, so the settings cache can be checked last, once the
 * fetch has had time to finish. Every assertion after the first depends on onPrivacyResult(true)
 * having run.
 */
package com.ns.applogapi

import backend.BackendServer
import com.bytedance.apm.Apm
import com.bytedance.applog.AppLog
import com.bytedance.geckox.GeckoGlobalConfig
import com.bytedance.geckox.c_2
import com.bytedance.news.common.settings.internal.LocalCache
import com.bytedance.push.b_2
import com.bytedance.services.app.common.context.api.AppCommonContext
import com.ss.android.base.dialog.PrivacyManager
import com.ss.android.usergrowth.UserGrowth
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppLogStartTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            BackendServer.start()
            // The applog_probe value of 7 is what the final assertion reads back from LocalCache,
            // which ties the cached settings to this response.
            BackendServer.put("api/settings", """{"message":"success","data":{"settings":{"applog_probe":7},"token":"t"}}""")
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = BackendServer.stop()
    }

    @Test
    fun consentStartsAppLogAndItsIdsConfigureGeckoPushApmGrowthAndSettings() {
        val app = RuntimeEnvironment.getApplication()
        val appContext = app as AppCommonContext
        // The app has started; AppLog runs only once consent is given.
        assertEquals(PrivacyManager.isReady, AppLog.getDid() != null)
        PrivacyManager.onPrivacyResult(true)

        val config = AppLog.getInitConfig()
        assertEquals(appContext.aid.toString(), config.aid)
        assertEquals(appContext.channel, config.channel)
        assertEquals(appContext.versionCode, config.versionCode)
        assertSame(NetworkClient, config.networkClient)
        val did = AppLog.getDid()
        // Both ids must be non-empty, because every later check compares another component's
        // device id with did.
        assertFalse(did.isNullOrEmpty() || AppLog.getIid().isNullOrEmpty())

        val gecko = c_2.a()
        assertEquals(did, gecko.config.deviceId)
        assertEquals(did, gecko.deviceId)
        assertEquals(appContext.aid, gecko.config.appId)
        assertEquals(GeckoGlobalConfig.ENVType.PROD, gecko.config.env)
        assertTrue(gecko.isStarted)
        assertEquals(did, b_2.a().params["device_id"])

        assertSame(app, UserGrowth.getApplication())
        assertEquals(appContext.aid, UserGrowth.getAid())
        assertEquals(appContext.channel, UserGrowth.getChannel())

        val apm = Apm.getInstance()
        assertSame(app, apm.application)
        assertEquals(appContext.aid, apm.startConfig.aid)
        assertEquals(appContext.channel, apm.startConfig.channel)
        assertEquals(AppLog.getSessionId(), apm.startConfig.dynamicParams.b())

        val cache = LocalCache.getInstance(app)
        val deadline = System.currentTimeMillis() + 5000
        // Polls every 20 ms for up to 5 s until a save time is recorded; if the deadline passes,
        // the next line fails instead of the test hanging.
        while (cache.getLastSaveTime("") == 0L && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(7, cache.getLocalSettingsData("")!!.appSettings.optInt("applog_probe"))
    }
}
