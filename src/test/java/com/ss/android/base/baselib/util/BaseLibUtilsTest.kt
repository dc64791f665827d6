/*
 * Covers small helpers: copying text to the clipboard, merging and copying a JSONObject, and
 * posting delayed work that runs only if its lifecycle owner is not destroyed. Owner is a
 * LifecycleOwner that starts out RESUMED. The test changes its registry state by hand while
 * advancing the main looper's clock.
 */
package com.ss.android.base.baselib.util

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BaseLibUtilsTest {
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    @Test
    fun clipboardAndJsonHelpers() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue("hello".copyToClipboard("label"))
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("hello", clipboard.primaryClip!!.getItemAt(0).text.toString())

        val nested = JSONObject().put("x", 1)
        val json = JSONObject().put("a", 1).put("n", nested)
        json.merge(JSONObject().put("a", 2).put("b", 3))
        json.merge(null)
        // Merging overwrites a with 2 and appends b after the existing keys, while merge(null)
        // changes nothing.
        assertEquals("{\"a\":2,\"n\":{\"x\":1},\"b\":3}", json.toString())
        val copy = json.copy()
        copy.put("a", 9)
        assertEquals(2, json.getInt("a"))
        // copy is shallow: writing a new top-level value into the copy leaves json unchanged, but
        // the nested object is shared.
        assertSame(nested, copy.get("n"))
    }

    @Test
    fun postWhenActiveRunsAfterTheDelayUnlessTheOwnerIsDestroyed() {
        val ran = mutableListOf<String>()
        val kept = Owner()
        val destroyed = Owner()
        postWhenActive(kept, 100) { ran += "kept" }
        postWhenActive(destroyed, 100) { ran += "destroyed" }
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(50, TimeUnit.MILLISECONDS)
        assertEquals(listOf<String>(), ran)
        destroyed.registry.currentState = Lifecycle.State.DESTROYED
        // 50 ms plus 60 ms passes the 100 ms delay, and the destroyed owner's block is dropped
        // even though it was posted before the owner was destroyed.
        looper.idleFor(60, TimeUnit.MILLISECONDS)
        assertEquals(listOf("kept"), ran)

        // A LiveData that holds no owner never runs its block, while the one holding kept runs on
        // the next idle.
        postWhenLiveActive(MutableLiveData(), 0) { ran += "no owner" }
        postWhenLiveActive(MutableLiveData<LifecycleOwner>(kept), 0) { ran += "live" }
        looper.idle()
        assertEquals(listOf("kept", "live"), ran)
    }
}
