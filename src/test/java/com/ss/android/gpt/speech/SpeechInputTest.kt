/*
 * Tests speech input with a fake microphone, which feed installs through Robolectric's AudioRecord
 * shadow, and BackendServer behind the recognition sessions. The sessions come from the ASRService
 * service, or are built directly to set the second newInstance argument to true. The tests cover
 * the transcript reaching the chat input, appended results in a continuous session, the logged
 * permission dialogs when the microphone is refused, a failed token request, a stop sent before
 * the start completes, and 20 seconds of silence. awaitUntil polls in wall time, because results
 * arrive from recognition threads while the looper clock stands still.
 */
package com.ss.android.gpt.speech

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import backend.BackendServer
import com.bytedance.applog.AppLog
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.speech.asr.ASRService
import com.bytedance.services.speech.asr.ErrorCode
import com.bytedance.services.speech.asr.RecognitionBase
import com.bytedance.services.speech.asr.RecognitionState
import com.bytedance.services.speech.asr.azure.AzureASRService
import com.ss.android.base.dialog.PrivacyManager
import com.ss.android.gpt.R
import com.ss.android.gpt.chat.ui.ChatActivity
import com.ss.android.gptapi.KeyboardMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowAudioRecord
import java.time.Duration
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class SpeechInputTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendServer.start()
        PrivacyManager.onPrivacyResult(true)
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun voiceChatPageShowsTheTranscriptOfWhatIsSaid() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        feed(0L until 800L)
        val activity = Robolectric.buildActivity(ChatActivity::class.java, voiceIntent()).setup().get()
        val input = activity.findViewById<EditText>(R.id.chatpage_input)

        // The expected transcript names each tone range and its length; 0 until 800 gives segment
        // 1 of 800 ms, with a trailing space.
        awaitUntil { input.text.toString() == "segment 1 (800 ms) " }
        activity.findViewById<View>(R.id.chatpage_voice_stop).performClick()
        assertEquals("segment 1 (800 ms) ", input.text.toString())
    }

    @Test
    fun continuousSessionAppendsFinalResultsAndStopsIdle() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Two tones of 800 ms and 400 ms, 500 ms apart; the result text is expected to hold both
        // segments in order.
        feed(0L until 800L, 1300L until 1700L)
        val session = newSession()
        var started: Boolean? = null
        session.startRecord { started = it }

        awaitUntil { session.resultData().value?.text == "segment 1 (800 ms) segment 2 (400 ms) " }
        assertEquals(true, started)
        assertNotNull(session.sessionIdData().value)
        var stopped = false
        // Stopping with true reports through the callback, after which the session is expected to
        // be idle.
        session.stopRecord(true) { stopped = it }
        awaitUntil { stopped }
        assertEquals(RecognitionState.IdleState, session.currentState())
    }

    @Test
    fun refusedMicrophoneLogsThePermissionDialogs() {
        // No microphone permission is granted, so the voice page requests it and the request is
        // denied by hand.
        feed(0L until 800L)
        val activity = Robolectric.buildActivity(ChatActivity::class.java, voiceIntent()).setup().get()
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
        )
        shadowOf(Looper.getMainLooper()).idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val logged = AppLog.getEvents().filter { it.getString("event").startsWith("speech_popup") }.map {
            val params = it.getJSONObject("params")
            // optString gives an empty string when no action is logged, which the show events
            // expect.
            listOf(it.getString("event"), params.getString("page"), params.getString("popup_type"), params.optString("action"))
        }
        assertEquals(
            listOf(
                listOf("speech_popup_show", "chat", "mic", ""),
                listOf("speech_popup_show", "chat", "setting", ""),
                listOf("speech_popup_click", "chat", "setting", "cancel")
            ),
            logged
        )
    }

    @Test
    fun failedTokenRequestEndsInAuthenticationError() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Points the backend address at port 1 of the loopback address, so the token request
        // fails; the test expects start to report false and an authentication error.
        System.setProperty(BackendServer.PROPERTY, "http://127.0.0.1:1/")
        val session = newSession()
        var started: Boolean? = null
        session.startRecord { started = it }

        awaitUntil { started != null }
        assertEquals(false, started)
        assertEquals(RecognitionState.ErrorState(ErrorCode.ErrorAuthentication, -1), session.currentState())
    }

    @Test
    fun oneUtteranceStoppedWhileTheTokenIsFetchedNeverStarts() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        feed(0L until 800L)
        // Built directly with true as the second argument, unlike newSession's false.
        val session = AzureASRService().newInstance(app, true)
        var started: Boolean? = null
        var stopped: Boolean? = null
        session.startRecord { started = it }
        // Stop is sent before the start completes; the expected outcome is stop true, start false
        // and ErrorSilent.
        session.stopRecord(true) { stopped = it }

        awaitUntil { started != null }
        assertEquals(true, stopped)
        assertEquals(false, started)
        assertEquals(RecognitionState.ErrorState(ErrorCode.ErrorSilent, -1), session.currentState())
    }

    @Test
    fun twentySecondsWithoutSpeechStopWithErrorSilent() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // No ranges, so every sample is zero.
        feed()
        val session = newSession()
        session.startRecord(null)
        awaitUntil { session.currentState() == RecognitionState.RecordingState }

        // Moves the looper clock 20 seconds with no speech, after which the session is expected to
        // stop with ErrorSilent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        awaitUntil { session.currentState() != RecognitionState.RecordingState }
        assertEquals(RecognitionState.ErrorState(ErrorCode.ErrorSilent, -1), session.currentState())
    }

    private fun newSession(): RecognitionBase =
        ServiceManager.getService(ASRService::class.java).newInstance(app, false)

    private fun voiceIntent() =
        Intent(app, ChatActivity::class.java).putExtra("keyboard_mode", KeyboardMode.VOICE)

    /** The microphone (one AudioRecord) hears a 440 Hz tone in the given ms ranges, else silence, 10x real time. */
    private fun feed(vararg sound: LongRange) {
        val source = object : ShadowAudioRecord.AudioRecordSource {
            var sample = 0L

            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                Thread.sleep(2)
                // Samples are 16 bit, so size bytes hold size / 2 samples.
                for (i in 0 until size / 2) {
                    // At 16000 samples per second, sample / 16 is the time in ms; sample 12800 is
                    // 800 ms and so falls outside 0 until 800.
                    val loud = sound.any { sample / 16 in it }
                    val v = if (loud) (8000 * sin(sample * 2 * Math.PI * 440 / 16000)).toInt() else 0
                    data[offset + 2 * i] = v.toByte()
                    // Writes each sample little endian, low byte first, with an amplitude of 8000.
                    data[offset + 2 * i + 1] = (v shr 8).toByte()
                    sample++
                }
                return size
            }
        }
        // Every AudioRecord the code opens reads from this one source, so its sample count carries
        // on across reads.
        ShadowAudioRecord.setSourceProvider { source }
    }

    private fun awaitUntil(condition: () -> Boolean) {
        // Wall time: the main looper's clock stands still unless a test moves it.
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(5)
        }
        throw AssertionError("timed out")
    }
}
