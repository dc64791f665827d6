/*
 * Walks the consent dialogs across launches of NSMainActivity: the privacy dialog's links, the
 * disagree path through AgeConfirmDialog, a refusal that locks the app for 24 hours behind
 * AgeRestrictionDialog, and a later agreement. PrivacyPrefs keeps the reject time and the consent
 * across launches, so the test rewrites the reject time to reach each case. click idles the main
 * looper, so work posted by a button runs before the next check.
 */
package com.ss.android.base.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.format.DateUtils.DAY_IN_MILLIS
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.bytedance.wksearch.NSMainActivity
import com.ss.android.base.baselib.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PrivacyConsentTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendServer.start()
        // The framework's clock (DateUtils.isToday) reads the real date, as on a phone.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
    }

    @After
    fun tearDown() = BackendServer.stop()

    private fun launch(): Activity = Robolectric.buildActivity(NSMainActivity::class.java).setup().get()

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun click(dialog: Dialog, id: Int) {
        dialog.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun restrictionText(): String {
        val dialog = dialog()
        assertTrue(dialog is AgeRestrictionDialog && dialog.isShowing)
        return dialog.findViewById<TextView>(R.id.content).text.toString()
    }

    private fun hhmm(time: Long) = SimpleDateFormat("HH:mm").format(time)

    @Test
    fun everyStartAsksUntilAgreedAndARefusalLocksFor24Hours() {
        val first = launch()
        var privacy = dialog()
        assertTrue(privacy is PrivacyDialog && privacy.isShowing)

        // Each link opens its page, and that page gets no dialog.
        val content = privacy.findViewById<TextView>(R.id.content)
        val text = content.text as Spanned
        val links = mapOf(R.string.age_service to BaseEventReporter.ageServiceSchema,
            R.string.UI_settings_68 to BaseEventReporter.privacyPolicySchema)
        for ((label, schema) in links) {
            // single picks the one clickable span that starts where the link label appears in the
            // text, and fails if there is none or more than one.
            text.getSpans(0, text.length, ClickableSpan::class.java)
                .single { text.getSpanStart(it) == text.indexOf(app.getString(label)) }.onClick(content)
            val page = checkNotNull(shadowOf(app).nextStartedActivity) { "no page opened for $schema" }
            // The page may carry its schema either as the intent data or as any extra value.
            assertTrue(page.dataString == schema || page.extras?.let { e -> e.keySet().any { e.get(it) == schema } } == true)
            @Suppress("UNCHECKED_CAST")
            val pageClass = Class.forName(page.resolveActivity(app.packageManager).className) as Class<Activity>
            Robolectric.buildActivity(pageClass, page).setup()
            // The latest dialog is still the privacy dialog, so starting the link page showed no
            // dialog of its own.
            assertSame(privacy, dialog())
        }

        click(privacy, R.id.btn_disagree)
        assertFalse(privacy.isShowing)
        // Disagreeing first leads to AgeConfirmDialog, and cancelling there brings the privacy
        // dialog back.
        assertTrue(dialog() is AgeConfirmDialog)
        click(dialog(), R.id.btn_cancel)
        privacy = dialog()
        assertTrue(privacy is PrivacyDialog && privacy.isShowing)

        var ready: Boolean? = null
        PrivacyManager.whenReady { ready = it }
        click(privacy, R.id.btn_disagree)
        click(dialog(), R.id.btn_confirm)
        assertEquals(false, ready)
        // A confirmed refusal reports false to whenReady waiters, finishes the activity and stores
        // the reject time.
        assertTrue(first.isFinishing)
        val rejected = PrivacyPrefs.getRejectTime()
        assertTrue(System.currentTimeMillis() - rejected in 0..5000)

        // Within 24 h: the restriction with its unlock time; OK closes the page.
        val second = launch()
        assertTrue(restrictionText().contains("tomorrow at " + hhmm(rejected + DAY_IN_MILLIS)))
        click(dialog(), R.id.btn_ok)
        assertTrue(second.isFinishing)
        val midnight = Calendar.getInstance().apply { add(Calendar.DATE, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0) }
        // unlockToday lies halfway between now and the coming midnight; at 20:00, for instance, it
        // is 22:00, so a reject time of 22:00 yesterday unlocks later today.
        val unlockToday = System.currentTimeMillis() + (midnight.timeInMillis - System.currentTimeMillis()) / 2
        PrivacyPrefs.setRejectTime(unlockToday - DAY_IN_MILLIS)
        launch()
        assertTrue(restrictionText().contains("today at " + hhmm(unlockToday)))

        // After 24 h the privacy dialog is back; agreeing stores consent and releases the waiters.
        PrivacyPrefs.setRejectTime(System.currentTimeMillis() - DAY_IN_MILLIS - 1000)
        PrivacyManager.whenReady { ready = it }
        launch()
        privacy = dialog()
        assertTrue(privacy is PrivacyDialog)
        click(privacy, R.id.btn_ok)
        assertFalse(privacy.isShowing)
        assertEquals(true, ready)
        assertTrue(PrivacyPrefs.isPrivacyOk && PrivacyManager.privacyOkTime > 0)
        launch()
        // Once consent is stored, a new launch adds no dialog.
        assertSame(privacy, dialog())
    }
}
