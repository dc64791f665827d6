/*
 * Drives the chat page end to end against BackendServer, with privacy consent granted and the
 * search manager's static state reset before each test. openChat goes through the IChatDepend
 * service, takes the intent it started and builds ChatActivity from it, so the page sees the same
 * extras a real launch would pass. Row and prompt helpers scroll the list and read the welcome
 * row's three hint views, and events reads the parameters AppLog recorded. The checks cover the
 * time and welcome rows, prompt refresh and locale reload, the search switch with its guide popup
 * and system info rows, and what tapping a prompt does when logged out and when logged in.
 */
package com.ss.android.gpt.chat

import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.bytedance.applog.AppLog
import com.bytedance.locale.LocaleConfig
import com.bytedance.locale.LocaleManager
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.news.common.settings.SettingsManager
import com.bytedance.wksearch.NSApplication
import com.ss.android.base.dialog.PrivacyManager
import com.ss.android.base.dialog.PrivacyPrefs
import com.ss.android.gpt.R
import com.ss.android.gpt.account.activity.AccountLoginActivity
import com.ss.android.gpt.chat.db.GPTDataBase
import com.ss.android.gpt.chat.search.InternetSearchManager
import com.ss.android.gpt.chat.ui.ChatActivity
import com.ss.android.gpt.chat.util.TimeFormatter
import com.ss.android.gpt.chat.vm.ChatViewModel
import com.ss.android.gptapi.ChatEnterFrom
import com.ss.android.gptapi.ChatLocalSettings
import com.ss.android.gptapi.IChatDepend
import com.ss.android.gptapi.KeyboardMode
import com.ss.android.gptapi.model.ChatExtra
import com.ss.android.gptapi.model.TimeMessage
import com.drakeet.multitype.MultiTypeAdapter
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import java.util.Locale
import java.util.concurrent.Executors

/** A returning user: the account store holds the user from an earlier run. */
class LoggedInApp : NSApplication() {
    override fun onCreate() {
        // commit writes at once, so the user is already in the store when the base onCreate runs.
        getSharedPreferences("account_sdk_store", 0).edit().putString("user", "{\"user_id\":\"7\"}").commit()
        super.onCreate()
    }
}

@RunWith(RobolectricTestRunner::class)
class ChatPageTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val hints = intArrayOf(R.id.hw_hint1, R.id.hw_hint2, R.id.hw_hint3)

    @Before
    fun setUp() {
        BackendServer.start()
        // Consent is granted before any page opens; the guide tests also read the consent time
        // that PrivacyPrefs keeps.
        PrivacyManager.onPrivacyResult(true)
        // InternetSearchManager is process-wide; each test is a fresh process.
        listOf("localSettings" to null, "internetSearchEnabled" to false, "pendingMainChatGuide" to false,
            "pendingTimedGuide" to false, "guidePopup" to null).forEach { (name, value) ->
            InternetSearchManager::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
        }
    }

    @After
    fun tearDown() = BackendServer.stop()

    private fun openChat(): ActivityController<ChatActivity> {
        ServiceManager.getService(IChatDepend::class.java)
            .openChat(app, ChatExtra().enterFrom(ChatEnterFrom.CONVO_BUBBLE).build(), KeyboardMode.TEXT)
        // nextStartedActivity is consumed here, so a later call in the same test returns the next
        // launch, such as the login page.
        return Robolectric.buildActivity(ChatActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    /**
     * About 300 rounds of idle plus 10 ms sleep, roughly 3 seconds of wall time, then fail ends
     * the test.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    private fun ChatActivity.row(position: Int): View {
        val list = findViewById<RecyclerView>(R.id.chatpage_list)
        list.scrollToPosition(position)
        // The 20 ms of looper time lets the scroll lay out; !! throws if the position still has no
        // view holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Row 1 is the welcome row, and its three hint views hold the prompts.
     */
    private fun ChatActivity.prompts() = hints.map { row(1).findViewById<TextView>(it).text.toString() }

    private fun ChatActivity.loadedPrompts(): List<String> {
        waitFor { prompts().all { it.isNotEmpty() } }
        return prompts()
    }

    private fun events(name: String) = AppLog.getEvents().filter { it.getString("event") == name }.map { it.getJSONObject("params") }

    private val allPrompts by lazy {
        // Reads the same prompts fixture the backend serves, from the test classpath, and keeps
        // its data array of strings.
        val data = JSONObject(javaClass.classLoader!!.getResource("backend/data/api/chat/prompts.json").readText()).getJSONArray("data")
        List(data.length()) { data.getString(it) }
    }

    @Test
    fun chatPageShowsTimeWelcomePromptsAndSystemInfo() {
        val controller = openChat()
        val activity = controller.get()
        val first = activity.loadedPrompts()
        // The three shown prompts must come from the fixture and be distinct.
        assertTrue(allPrompts.containsAll(first) && first.toSet().size == 3)
        // Show positions are 1 based: one event each for positions 1, 2 and 3.
        assertEquals((1..3).toList(), events("welcome_prompt_show").map { it.getInt("position") })

        val time = activity.row(0).findViewById<TextView>(R.id.tv_time).text.toString()
        val adapter = activity.findViewById<RecyclerView>(R.id.chatpage_list).adapter as MultiTypeAdapter
        // Row 0 is the time row, and its text must match TimeFormatter applied to the adapter's
        // first item.
        assertEquals(TimeFormatter.format((adapter.items[0] as TimeMessage).time), time)
        val welcome = activity.row(1).findViewById<TextView>(R.id.hw_welcome_text).text.toString()
        assertTrue(welcome.startsWith("Hi there!"))

        // A refresh fetches a new set and logs the count from before the click.
        activity.row(1).findViewById<View>(R.id.hw_refresh).performClick()
        waitFor { activity.prompts().none { it in first } && activity.prompts().all { it.isNotEmpty() } }
        assertTrue(allPrompts.containsAll(activity.prompts()))
        // One click logs a refresh_count of 0, the count before that click.
        assertEquals(listOf(0), events("welcome_refresh_click").map { it.getInt("refresh_count") })

        val refreshed = activity.prompts()
        LocaleConfig.localeProvider.locale = Locale.FRENCH
        // Changing the locale provider is expected to load a new set of prompts without any click.
        waitFor { activity.prompts().none { it in refreshed } && activity.prompts().all { it.isNotEmpty() } }

        activity.findViewById<View>(R.id.chatpage_more).performClick()
        // The switch sits behind the more button; turning it on adds a system info row at position
        // 2.
        activity.findViewById<View>(R.id.chatpage_search_switch).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val info = activity.row(2).findViewById<TextView>(R.id.system_info_text).text.toString()
        assertEquals("Internet search is on: answers may use results from the web.", info)

        // A rebind keeps one locale listener for the welcome row; closing the page drops it.
        val listeners = ReflectionHelpers.getStaticField<List<*>>(LocaleManager::class.java, "sListeners")
        val count = listeners.size
        adapter.notifyItemChanged(1, "rebind")
        activity.row(1)
        // The rebind with a payload must not add a second listener, and destroy must remove
        // exactly one.
        assertEquals(count, listeners.size)
        controller.pause().stop().destroy()
        assertEquals(count - 1, listeners.size)
    }

    @Test
    fun guideShowsOnceAndSwitchStoresItsState() {
        // Set before the page opens so the guide's count-down timers tick with the looper clock.
        System.setProperty("robolectric.useRealCountDownTimer", "true")
        val controller = openChat()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        // Asked again while it shows: no second guide over it.
        InternetSearchManager.checkPendingGuide()
        assertSame(popup, shadowOf(app).latestPopupWindow)
        val demo = popup.contentView.findViewById<SwitchCompat>(R.id.switch_widget)
        // The switch inside the popup is for show and not clickable; 2.5 seconds later it is
        // expected to have turned itself on.
        assertFalse(demo.isClickable)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertTrue(demo.isChecked)

        popup.contentView.findViewById<View>(R.id.mask).performClick()
        val local = SettingsManager.obtain(ChatLocalSettings::class.java)
        // Tapping the mask stores that the guide was shown; the popup closes within the next
        // second.
        assertTrue(local.hasInternetSearchGuideShown)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(popup.isShowing)
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // The same popup is still the latest one, so resuming did not show the guide again.
        assertSame(popup, shadowOf(app).latestPopupWindow)

        val switch = activity.findViewById<SwitchCompat>(R.id.chatpage_search_switch)
        switch.performClick()
        // internetSearchAbility stores 1 for on and 0 for off.
        assertEquals(1, local.internetSearchAbility)
        switch.performClick()
        assertEquals(0, local.internetSearchAbility)
        shadowOf(Looper.getMainLooper()).idle()
        // Each toggle adds a system info row: on at row 2, so off lands at row 3.
        assertEquals("Internet search is off.", activity.row(3).findViewById<TextView>(R.id.system_info_text).text.toString())
    }

    @Test
    fun comingBackShowsTheGuideOnlyWhenConsentIsOverADayOld() {
        val controller = openChat()
        shadowOf(Looper.getMainLooper()).idle()
        val first = shadowOf(app).latestPopupWindow
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // The popup from opening is no longer showing after a resume, and no new popup was made.
        assertFalse(first.isShowing)
        assertSame(first, shadowOf(app).latestPopupWindow)

        // 86400000 ms is one day, so consent is back-dated by 172800000 ms.
        val twoDaysAgo = System.currentTimeMillis() - 2 * 86400000L
        // PrivacyPrefs keeps the preferences of the first app of this JVM.
        val prefs = PrivacyPrefs::class.java.getDeclaredField("prefs").apply { isAccessible = true }.get(null)
        (prefs as SharedPreferences).edit().putLong("privacy_ok_ts", twoDaysAgo).commit()
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // With consent now older than a day, the next resume shows a fresh popup.
        assertNotSame(first, shadowOf(app).latestPopupWindow)
        assertTrue(shadowOf(app).latestPopupWindow.isShowing)
    }

    @Test
    fun promptTapOpensLoginWhenLoggedOut() {
        val activity = openChat().get()
        activity.loadedPrompts()
        activity.row(1).findViewById<View>(R.id.hw_hint1).performClick()
        val login = shadowOf(app).nextStartedActivity
        // No user is stored in this test, so tapping a prompt opens the login page, with
        // welcome_sug as the source.
        assertEquals(AccountLoginActivity::class.java.name, login.component!!.className)
        assertEquals("welcome_sug", login.getStringExtra("enter_from"))
        // Click positions are 1 based, so the first hint logs position 1.
        assertEquals(listOf(1), events("welcome_prompt_click").map { it.getInt("position") })
    }

    @Test
    @Config(application = LoggedInApp::class)
    fun promptTapWhenLoggedInStoresTheConversation() {
        val activity = openChat().get()
        // The second prompt is kept to compare with the stored message, and hw_hint2 is tapped.
        val prompt = activity.loadedPrompts()[1]
        val vm = ViewModelProvider(activity).get(ChatViewModel::class.java)
        activity.row(1).findViewById<View>(R.id.hw_hint2).performClick()
        waitFor { vm.state.conversationId.isNotEmpty() }
        val id = vm.state.conversationId
        val db = GPTDataBase.get(app)
        // The DAO lookup runs on its own executor thread, and get waits for the result.
        val conversation = Executors.newSingleThreadExecutor().submit<Any?> { db.conversationDao().findById(id) }.get()
        assertNotNull(conversation)
        // An observer keeps the LiveData active; without one its value would never be filled.
        val messages = db.messageDao().observeAll().apply { observeForever {} }
        waitFor { messages.value.orEmpty().any { it.conversationId == id } }
        // Exactly one message is stored for the new conversation, and its content is the tapped
        // prompt.
        assertEquals(prompt, messages.value!!.single { it.conversationId == id }.content)
        // The show events are logged again once the conversation id appears.
        assertEquals(3, events("welcome_prompt_show").count { it.getString("conversation_id") == id })
    }
}
