/*
 * Checks the home screen against BackendServer with privacy consent given. The first test waits
 * for the feed and a stored chat list to load, reloads through HomeViewModel, and checks that item
 * show events are not repeated across the rebuilt list. It then checks the launches from the input
 * bar and the avatar. The second test opens the activity twice to check that the notification
 * permission is requested only once. awaitUntil moves the looper clock and wall time together, so
 * both posted work and background loading can finish.
 */
package com.ss.android.gpt.chat

import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProviders
import backend.BackendServer
import com.bytedance.applog.AppLog
import com.bytedance.wksearch.NSMainActivity
import com.ss.android.base.dialog.PrivacyManager
import com.ss.android.gpt.R
import com.ss.android.gpt.api.model.ChatQuestion
import com.ss.android.gpt.chat.ui.ChatActivity
import com.ss.android.gpt.chat.ui.HomeAdapter
import com.ss.android.gpt.chat.vm.HomeViewModel
import com.ss.android.gptapi.KeyboardMode
import com.ss.android.gptapi.model.ChatExtra
import com.ss.android.gptapi.model.ChatListModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomePageTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendServer.start()
        PrivacyManager.onPrivacyResult(true)
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun homeListShowsFeedAndStoredChatsAndInputBarOpensChat() {
        val activity = Robolectric.buildActivity(NSMainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.homepage_list)
        // Waits until some chat list item holds a chat titled BREAD.
        awaitUntil { homeItems(list).filterIsInstance<ChatListModel>().any { chats -> chats.items().any { it.title == BREAD } } }

        // The feed question must be an item, and the list must have laid out at least one child.
        assertTrue(homeItems(list).any { it is ChatQuestion && it.text == "How do plants make food?" })
        assertTrue(list.childCount > 0)
        // A reloaded feed rebuilds the list: each item's first showing stays reported once.
        val built = homeItems(list)
        ViewModelProviders.of(activity).get(HomeViewModel::class.java).refresh()
        // zip pairs items by position up to the shorter list; any item that is a new instance
        // shows the list was rebuilt.
        awaitUntil { homeItems(list).zip(built).any { (now, before) -> now !== before } }
        // 100 ms of looper time lets the rebuilt rows bind and log their shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val shows = AppLog.getEvents().filter { it.getString("event") == "home_item_show" }
            .map { it.getJSONObject("params").getString("text") }
        assertTrue("How do plants make food?" in shows)
        // Each text appears once, so a rebuilt item does not log a second first show.
        assertEquals(shows.distinct(), shows)

        activity.findViewById<View>(R.id.chat_input_layout).performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, started.component?.className)
        // getIntExtra falls back to 0 when the extra is absent, so a missing keyboard_mode fails
        // the check unless TEXT is 0.
        assertEquals(KeyboardMode.TEXT, started.getIntExtra("keyboard_mode", 0))
        assertEquals("convo_bubble", (started.getSerializableExtra("chat_extra") as ChatExtra).enterFrom)

        activity.findViewById<View>(R.id.avatar_view).performClick()
        // The avatar starts an intent whose data string is the more page route.
        assertEquals("//more", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun notificationRequestIsMadeOnceAndTheActivityHandsOnItsAnswer() {
        // With notifications off, the first activity is expected to request POST_NOTIFICATIONS.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val first = Robolectric.buildActivity(NSMainActivity::class.java).setup().get()
        val request = shadowOf(first).lastRequestedPermission
        assertEquals(listOf("android.permission.POST_NOTIFICATIONS"), request.requestedPermissions.toList())
        // The denial is handed to the activity by hand, since Robolectric does not answer
        // permission requests.
        first.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        val second = Robolectric.buildActivity(NSMainActivity::class.java).setup().get()
        // After one denied request, a second activity asks for nothing.
        assertNull(shadowOf(second).lastRequestedPermission)
    }

    private fun homeItems(list: RecyclerView): List<Any?> =
        (list.adapter as HomeAdapter).let { adapter -> List(adapter.itemCount) { adapter.getItem(it) } }

    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    private companion object {
        const val BREAD = "Why does bread dough need to rest?"
    }
}
