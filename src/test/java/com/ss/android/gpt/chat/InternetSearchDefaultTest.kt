/*
 * Checks that a server default of on for internet search starts the chat page's switch on and
 * shows no guide popup. Setup makes BackendServer answer the settings request with
 * internet_search_enabled_by_default set to true, before consent is granted. The test then keeps
 * asking SettingsManager to update until ChatAppSettings reports the default, and only then opens
 * the chat page through IChatDepend. The class comment explains why this runs apart from the other
 * chat tests.
 */
package com.ss.android.gpt.chat

import android.os.Looper
import androidx.appcompat.widget.SwitchCompat
import backend.BackendServer
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.news.common.settings.SettingsManager
import com.ss.android.base.dialog.PrivacyManager
import com.ss.android.gpt.R
import com.ss.android.gpt.chat.ui.ChatActivity
import com.ss.android.gptapi.ChatAppSettings
import com.ss.android.gptapi.ChatEnterFrom
import com.ss.android.gptapi.IChatDepend
import com.ss.android.gptapi.KeyboardMode
import com.ss.android.gptapi.model.ChatExtra
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Its own class (a fresh process): the switch's server default is read once, when the chat page first needs it. */
@RunWith(RobolectricTestRunner::class)
class InternetSearchDefaultTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendServer.start()
        // Replaces the settings answer before consent, so the first settings fetch can already
        // carry the on default.
        BackendServer.put("api/settings", """{"message":"success","data":{"settings":{"chat_common_config":{"internet_search_enabled_by_default":true}},"token":"search-on"}}""")
        PrivacyManager.onPrivacyResult(true)
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun serverDefaultOnStartsTheSwitchOnWithoutTheGuide() {
        val settings = SettingsManager.obtain(ChatAppSettings::class.java)
        val end = System.currentTimeMillis() + 10_000
        // Each round forces a settings update and idles the main looper so the result is applied;
        // after 10 seconds check fails with settings not updated.
        while (!settings.chatCommonConfig.isInternetSearchEnabledByDefault()) {
            check(System.currentTimeMillis() < end) { "settings not updated" }
            SettingsManager.updateSettings(true)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        ServiceManager.getService(IChatDepend::class.java)
            .openChat(app, ChatExtra().enterFrom(ChatEnterFrom.CONVO_BUBBLE).build(), KeyboardMode.TEXT)
        // Built from the intent openChat started, as a real launch would be.
        val activity = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.findViewById<SwitchCompat>(R.id.chatpage_search_switch).isChecked)
        // Null means no popup was ever created in this run, not only that none is showing.
        assertNull(shadowOf(app).latestPopupWindow)
    }
}
