/*
 * Starts the whole app under Robolectric against a local BackendServer. It checks that the core
 * services are registered, that the first launch of NSMainActivity shows the privacy dialog, and
 * that agreeing leads to a filled home list.
 */
package com.bytedance.wksearch

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.app.common.context.api.AppCommonContext
import com.bytedance.services.speech.asr.ASRService
import com.ss.android.base.baselib.R
import com.ss.android.base.dialog.PrivacyDialog
import com.ss.android.gpt.account.api.IAccountService
import com.ss.android.gpt.chat.service.GPTDataProvider
import com.ss.android.gpt.schema.api.SchemaService
import com.ss.android.gptapi.IChatDepend
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The app as a user starts it. With -Dtest.quiet=false it prints what each screen shows (README). */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startAsksForConsentThenShowsTheHomePage() {
        val app = RuntimeEnvironment.getApplication()
        // The AppCommonContext service is the Application object itself.
        assertSame(app, ServiceManager.getService(AppCommonContext::class.java))
        for (service in listOf(IAccountService::class.java, GPTDataProvider::class.java, IChatDepend::class.java,
                ASRService::class.java, SchemaService::class.java)) {
            // The class's simple name is the failure message, so a failure names the missing
            // service.
            assertNotNull(service.simpleName, ServiceManager.getService(service))
        }

        val activity = Robolectric.buildActivity(NSMainActivity::class.java).setup().get()
        val consent = ShadowDialog.getLatestDialog()
        assertTrue(consent is PrivacyDialog && consent.isShowing)
        show("Launcher, first start", activity.window.decorView, consent)

        consent.findViewById<View>(R.id.btn_ok).performClick()
        val list = activity.findViewById<RecyclerView>(com.ss.android.gpt.R.id.homepage_list)
        // Waits up to ten seconds of real time. Each round advances the main looper by 20 ms and
        // sleeps 10 ms, so background loading from the backend can finish. The loop ends once the
        // list holds three items.
        val end = System.currentTimeMillis() + 10_000
        while ((list.adapter?.itemCount ?: 0) < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        // The dialog must be gone and the list must have laid out at least one row.
        assertTrue(!consent.isShowing && list.childCount > 0)
        show("Home page after agreeing", activity.window.decorView, null)
    }

    private fun show(title: String, screen: View, dialog: Dialog?) {
        println("== $title")
        print(screen, "  ")
        dialog?.let { println("  -- dialog"); print(it.window!!.decorView, "    ") }
    }

    /**
     * Walks the view tree depth first and skips any view that is not VISIBLE, along with its
     * children. Non-blank TextView text is printed on one line, and children keep the same indent.
     */
    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(indent + view.text.toString().replace('\n', ' '))
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), indent)
    }

    companion object {
        @JvmStatic @BeforeClass
        fun startBackend() {
            BackendServer.start()
        }

        @JvmStatic @AfterClass
        fun stopBackend() = BackendServer.stop()
    }
}
