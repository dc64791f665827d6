/*
 * Base for the privacy dialogs: it sets up a titleless, non-cancelable window with the subclass
 * layout. On start it pauses LaunchTimer and marks the dialog shown in ColdStartTracker, unless a
 * subclass turns isCancelableOnBack off.
 */
package com.ss.android.base.dialog

import android.content.Context
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatDialog

import com.ss.android.base.baselib.R
import com.ss.android.base.launch.LaunchTimer

abstract class PrivacyDialogBase(context: Context) :
    AppCompatDialog(context, R.style.PrivacyDialog) {
    protected abstract val layoutResId: Int

    init {
        // requestWindowFeature has to come before setContentView, since Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setContentView(layoutResId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    override fun onStart() {
        super.onStart()
        if (isCancelableOnBack) {
            LaunchTimer.record("PrivacyDialog_onStart")
            LaunchTimer.markPause()
            ColdStartTracker.markAgeShown()
        }
    }

    protected open val isCancelableOnBack: Boolean
        get() = true
}
