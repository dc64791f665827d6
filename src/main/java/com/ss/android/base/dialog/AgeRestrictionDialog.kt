/*
 * Dialog telling the user when access becomes available again. The shown time is one day after the
 * rejection time saved in PrivacyPrefs, worded as today or tomorrow plus HH:mm in bold. Its width
 * is the screen width minus 70dp, and its only button closes activities through PrivacyManager.
 * Back-key cancel follows the restricted flag, which nothing in this class changes from false.
 */
package com.ss.android.base.dialog

import android.content.Context
import android.text.format.DateUtils
import android.util.TypedValue
import android.view.View
import androidx.core.text.HtmlCompat
import com.bytedance.android.standard.tools.device.DeviceUtils
import com.ss.android.base.baselib.R
import com.ss.android.base.baselib.databinding.AgeRestrictionDialogBinding
import com.ss.android.common.app.AbsApplication
import java.util.Calendar

class AgeRestrictionDialog(context: Context) : PrivacyDialogBase(context), View.OnClickListener {

    override val layoutResId: Int
        get() = R.layout.base_age_restriction_dialog

    override val isCancelableOnBack: Boolean
        get() = restricted

    private var restricted = false

    init {
        val binding = AgeRestrictionDialogBinding.bind(findViewById<View>(R.id.root)!!)

        //设定dialog的宽度为屏幕宽度减去70dp
        binding.root.run {
            val params = layoutParams
            // E.g. a 1080px screen at density 3 loses 210px, giving a width of 870px.
            params.width = DeviceUtils.getScreenWidth(context) -
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70f,
                    AbsApplication.getInst().resources.displayMetrics).toInt()
            layoutParams = params
        }

        binding.btnOk.setOnClickListener(this)

        //显示未成年人规范限制的文字
        showRestrictionText(binding)
    }

    private fun showRestrictionText(binding: AgeRestrictionDialogBinding) {
        //显示重新点亮时的时间
        var time = PrivacyPrefs.getRejectTime() + DateUtils.DAY_IN_MILLIS

        val day =
            if (DateUtils.isToday(time)) {
                context.getString(R.string.age_restriction_dialog_time_today, formatTime(time))
            } else {
                context.getString(R.string.age_restriction_dialog_time_tomorrow, formatTime(time))
            }

        // The time phrase is wrapped in <b>, and the string is parsed as HTML so that phrase shows
        // bold.
        val content = context.getString(R.string.age_restriction_dialog_content, "<b>$day</b>")

        binding.content.text = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    private fun formatTime(time: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time

        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]

        // 24-hour, zero-padded time, e.g. 9:05 gives "09:05".
        return String.format("%02d:%02d", hour, minute)
    }

    override fun onClick(v: View) {
        PrivacyManager.closeActivities()
    }
}
