/*
 * Shows a two-button confirmation inside the shared privacy dialog shell. Cancel dismisses it and
 * reopens the privacy dialog on the top activity. Confirm records a rejection through
 * PrivacyManager, which closes the tracked activities. ColdStartTracker reports each showing and
 * each choice, with confirm sent as "exit" and cancel as "cancel".
 */
package com.ss.android.base.dialog

import android.content.Context
import android.util.TypedValue
import android.view.View

import com.bytedance.android.gaia.activity.slideback.ActivityStack
import com.bytedance.android.standard.tools.device.DeviceUtils
import com.ss.android.base.baselib.R
import com.ss.android.base.baselib.databinding.AgeConfirmDialogBinding
import com.ss.android.common.app.AbsApplication

class AgeConfirmDialog(context: Context) : PrivacyDialogBase(context), View.OnClickListener {
    private var mAgeConfirmed = false

    init {
        // The base constructor has already called setContentView with layoutResId, so the root
        // view exists here. layoutResId must stay a plain getter, because the base init reads it
        // before this class's fields are set.
        val binding = AgeConfirmDialogBinding.bind(requireNotNull(findViewById<View>(R.id.root)))
        val rootView = binding.root
        val layoutParams = rootView.layoutParams
        layoutParams.width = DeviceUtils.getScreenWidth(context) - TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 70f, AbsApplication.getInst().resources.displayMetrics
        ).toInt()
        rootView.layoutParams = layoutParams
        binding.btnCancel.setOnClickListener(this)
        binding.btnConfirm.setOnClickListener(this)
    }

    override val isCancelableOnBack: Boolean
        get() = mAgeConfirmed

    override val layoutResId: Int
        get() = R.layout.base_age_confirm_dialog

    override fun onClick(v: View) {
        if (v.id == R.id.btn_cancel) {
            dismiss()
            PrivacyManager.showPrivacyDialog(requireNotNull(ActivityStack.getTopActivity()))
            ColdStartTracker.reportPrivateConfirmChoice(false)
        } else if (v.id == R.id.btn_confirm) {
            PrivacyManager.onPrivacyResult(false)
            ColdStartTracker.reportPrivateConfirmChoice(true)
        }
    }

    override fun onStart() {
        super.onStart()
        ColdStartTracker.reportPrivateConfirmShown()
    }
}
