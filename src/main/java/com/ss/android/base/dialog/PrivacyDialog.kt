/*
 * Privacy consent dialog with agree and disagree buttons. Its agreement text names the age service
 * and the privacy policy as links, each opening its schema through PrivacyManager. Agreeing passes
 * true to PrivacyManager.onPrivacyResult and reports the choice. Disagreeing dismisses this
 * dialog, opens an AgeConfirmDialog and reports false. Width is the screen width minus 70dp,
 * computed as in the age restriction dialog.
 */
package com.ss.android.base.dialog

import android.content.Context
import android.text.SpannableString
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.bytedance.android.standard.tools.device.DeviceUtils
import com.ss.android.base.baselib.R
import com.ss.android.base.baselib.databinding.PrivacyDialogBinding
import com.ss.android.base.baselib.util.setClickableSpan
import com.ss.android.common.app.AbsApplication

class PrivacyDialog(context: Context) : PrivacyDialogBase(context), View.OnClickListener {

    override val layoutResId: Int
        get() = R.layout.base_privacy_dialog

    init {
        val binding = PrivacyDialogBinding.bind(findViewById<View>(R.id.root)!!)

        binding.btnOk.setOnClickListener(this)
        binding.btnDisagree.setOnClickListener(this)

        setupAgreementText(binding)

        //设定dialog的宽度为屏幕宽度减去70dp
        binding.root.run {
            val params = layoutParams
            params.width = DeviceUtils.getScreenWidth(context) -
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70f,
                    AbsApplication.getInst().resources.displayMetrics).toInt()
            layoutParams = params
        }
    }

    private fun setupAgreementText(binding: PrivacyDialogBinding) {
        val ageService = context.getString(R.string.age_service)
        val privacyPolicy = context.getString(R.string.UI_settings_68)
        // Both names are formatted into age_agree, and the links are later found by searching for
        // that same text.
        val agreeText = context.getString(R.string.age_agree, ageService, privacyPolicy)

        val spannableString = SpannableString(agreeText)
        val linkColor = context.resources.getColor(R.color.ns_blue_darken)

        // Each call adds one span. If a name's text also appears earlier in the sentence, that
        // earlier occurrence becomes the link.
        spannableString.setClickableSpan(binding.content, ageService, linkColor, this::onAgeServiceClick)
        spannableString.setClickableSpan(binding.content, privacyPolicy, linkColor, this::onPrivacyPolicyClick)

        // SPANNABLE keeps the clickable spans attached to the displayed text.
        binding.content.setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    private fun onAgeServiceClick(v: View) {
        PrivacyManager.openSchema(BaseEventReporter.ageServiceSchema)
    }

    private fun onPrivacyPolicyClick(v: View) {
        PrivacyManager.openSchema(BaseEventReporter.privacyPolicySchema)
    }

    /**
     * Only the two buttons use this listener, and any other id is ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_ok -> {
                PrivacyManager.onPrivacyResult(true)
                ColdStartTracker.reportAgeChoice(true)
            }

            R.id.btn_disagree -> {
                // The dialog is dismissed first, then AgeConfirmDialog is shown with the same
                // context.
                dismiss()
                AgeConfirmDialog(context).show()
                ColdStartTracker.reportAgeChoice(false)
            }

            else -> {
                //ignore
            }
        }
    }
}
