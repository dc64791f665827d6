/*
 * Logs the steps of the microphone permission flow through SpeechLogger, each tagged with the page
 * from info; when info is null nothing is logged. The handled flag is set when a never-ask dialog
 * button is clicked. While handled is true, onDenied logs nothing, so a denial that follows that
 * click is not also logged as "cancel".
 */
package com.ss.android.gpt

import android.content.DialogInterface
import com.ss.android.common.app.permission.PermissionsResultAction
import com.ss.android.gpt.speech.log.MicLogParams
import com.ss.android.gpt.speech.log.SpeechLogger
import org.json.JSONException

class MicPermissionCallback(private val info: MicLogParams?) : PermissionsResultAction() {

    /**
     * 是否已经处理过
     */
    private var handled = false

    fun setHandled(handled: Boolean) {
        this.handled = handled
    }

    override fun onGranted() {
        info?.let {
            SpeechLogger.logResult(it.page, "mic", "yes")
            setHandled(false)
        }
    }

    override fun onDenied(permission: String) {
        if (!handled) {
            info?.let {
                SpeechLogger.logResult(it.page, "mic", "cancel")
            }
            handled = false
        }
    }

    @Throws(JSONException::class)
    override fun onPermissionDialogShow() {
        info?.let {
            SpeechLogger.logShow(it.page, "mic", it.extra)
        }
    }

    @Throws(JSONException::class)
    override fun onNeverAskDialogShow() {
        info?.let {
            SpeechLogger.logShow(it.page, "setting", it.extra)
        }
        handled = false
    }

    override fun onNeverAskDialogClicked(which: Int) {
        // Any button other than the positive one, including neutral, is logged as "cancel".
        val action = if (which == DialogInterface.BUTTON_POSITIVE) "setting" else "cancel"
        info?.let {
            SpeechLogger.logResult(it.page, "setting", action )
        }
        handled = true
    }
}
