package com.ss.android.gpt.speech

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.speech.asr.ASRService
import com.bytedance.services.speech.asr.RecognitionBase
import com.ss.android.gpt.MicPermissionManager
import com.ss.android.gpt.speech.log.MicLogParams

/**
 * The chat page's voice input: asks for the microphone, then runs one recognition session of the
 * app's [ASRService] per [start], handing [onText] the transcript as it grows.
 */
class VoiceInput(private val activity: ComponentActivity, private val onText: (String) -> Unit) {
    private val service: ASRService? = ServiceManager.getService(ASRService::class.java)
    private var session: RecognitionBase? = null

    /** A start that waits for the user to grant the microphone; checked when the page resumes. */
    private var waitingForMic = false

    init {
        service?.tryPreAuthorize()
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && waitingForMic &&
                MicPermissionManager.hasMicPermission(activity)
            ) {
                waitingForMic = false
                begin()
            }
        })
    }

    fun start() {
        if (MicPermissionManager.hasMicPermission(activity)) {
            begin()
        } else {
            waitingForMic = true
            MicPermissionManager.requestMicPermission(activity, MicLogParams(PAGE))
        }
    }

    fun stop() {
        waitingForMic = false
        session?.stopRecord(true)
    }

    fun release() {
        waitingForMic = false
        session?.let {
            it.resultData().removeObservers(activity)
            it.release()
        }
        session = null
    }

    private fun begin() {
        release()
        val next = service?.newInstance(activity, false) ?: return
        session = next
        next.resultData().observe(activity) { result -> result?.let { onText(it.text) } }
        next.startRecord(null)
    }

    private companion object {
        const val PAGE = "chat"
    }
}
