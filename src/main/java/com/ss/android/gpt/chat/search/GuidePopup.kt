/*
 * Shows a full-screen, transparent, dimmed popup below an anchor view. A guide bubble grows in
 * from the top right, then a demo switch is flipped on a timer until the user taps the mask. show
 * creates the binding and the popup, so it must run first: dismiss and both animations read those
 * lateinit fields. A tap on the mask records the guide as seen in InternetSearchManager and plays
 * the reverse animation, which dismisses the popup when it ends. Any dismissal tells
 * InternetSearchManager to forget this popup, and both the tap path and dismiss() cancel the
 * timer.
 */
package com.ss.android.gpt.chat.search

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.PopupWindow
import androidx.core.view.animation.PathInterpolatorCompat
import com.bytedance.android.gaia.activity.slideback.ActivityStack
import com.bytedance.android.standard.tools.device.DeviceUtils
import com.bytedance.article.common.ui.AnimationListenerAdapter
import com.ss.android.base.baselib.util.dimBackground
import com.ss.android.base.baselib.util.measureView
import com.ss.android.common.app.AbsApplication
import com.ss.android.gpt.databinding.GuidePopupBinding

class GuidePopup {
    private lateinit var binding: GuidePopupBinding
    /**
     * Set only by show. Calling dismiss without a successful show throws because this field is
     * still uninitialised.
     */
    private lateinit var popup: PopupWindow
    /**
     * Stays null until the enter animation finishes and the countdown starts.
     */
    private var countdownTimer: CountDownTimer? = null

    fun show(anchor: View) {
        // Without a top activity nothing is built, and binding and popup stay uninitialised.
        val topActivity = ActivityStack.getTopActivity() ?: return
        binding = GuidePopupBinding.inflate(topActivity.layoutInflater)

        popup = PopupWindow(topActivity)
        popup.contentView = binding.getRoot()
        // The popup fills the whole window, so the mask receives a tap anywhere on screen.
        popup.width = WindowManager.LayoutParams.MATCH_PARENT
        popup.height = WindowManager.LayoutParams.MATCH_PARENT
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.showAsDropDown(anchor)
        popup.dimBackground()

        // Runs on every dismissal, whether it comes from dismiss() or from the end of the exit
        // animation, so InternetSearchManager drops its reference either way.
        popup.setOnDismissListener {
            InternetSearchManager.clearGuidePopup()
        }

        setupClickListener()
        startEnterAnimation()
    }

    fun dismiss() {
        countdownTimer?.cancel()
        popup.dismiss()
    }

    private fun setupClickListener() {
        // Turning off clicks on the switch leaves the timer as the only thing that changes it.
        binding.level1.switchWidget.isClickable = false

        binding.mask.setOnClickListener { v ->
            InternetSearchManager.markGuideShown()
            // The guide is marked as shown before the exit animation starts, so it counts as seen
            // even if the animation never completes.
            startExitAnimation()
        }
    }

    private fun startEnterAnimation() {
        // The popup has not been laid out yet. Measuring now gives singleGuideLayout real measured
        // sizes for the pivot; without it they would read as 0.
        binding.getRoot().measureView()
        val alpha = AlphaAnimation(0f, 1f)
        val screenWidth = DeviceUtils.getScreenWidth(binding.getRoot().context)
        // Converts 8 dp to pixels, which is 24 px at density 3. With a 1080 px screen and a 600 ×
        // 200 px bubble, the pivot comes out at x = 1080 − 300 − 24 = 756 and y = 100 + 24 = 124.
        val size = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                AbsApplication.getInst().resources.displayMetrics
        )
        // Scales from the centre of the guide bubble at the top right corner
        val scale = ScaleAnimation(
                0f, 1f,
                0f, 1f,
                Animation.ABSOLUTE,
                screenWidth - binding.singleGuideLayout.measuredWidth / 2f - size,
                Animation.ABSOLUTE,
                binding.singleGuideLayout.measuredHeight / 2f + size
        )

        // The true argument makes both child animations use the set's interpolator.
        val set = AnimationSet(true)
        set.addAnimation(alpha)
        set.addAnimation(scale)
        set.duration = 300
        // The second control point has y = 1.3, which is above 1, so the bubble scales slightly
        // past full size before settling.
        set.interpolator = PathInterpolatorCompat.create(0.3f, 1.3f, 0.3f, 1f)
        set.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation) {
                // The switch starts flipping only after the bubble has finished growing.
                startCountdown()
            }
        })
        binding.getRoot().startAnimation(set)
    }

    // Flips the demo switch every second tick until the popup goes away
    private fun startCountdown() {
        // Cancelling first keeps a repeated call from leaving two timers flipping the same switch.
        countdownTimer?.cancel()
        // The Long.MAX_VALUE duration means the timer runs until cancel is called. The first tick
        // arrives right at start, so the ticks fall at 0 s, 1 s, 2 s and 3 s, and the flips happen
        // at 1 s, 3 s and so on.
        countdownTimer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
            private var tick = 0
            override fun onTick(millisUntilFinished: Long) {
                tick++
                if (tick % 2 == 0) {
                    toggleSwitch()
                }
            }

            // In practice this is never reached, because the timer is always cancelled first.
            override fun onFinish() {}
        }.start()
    }

    private fun toggleSwitch() {
        binding.level1.switchWidget.isChecked = !binding.level1.switchWidget.isChecked
    }

    private fun startExitAnimation() {
        // Stops the flipping so the switch stays still while the popup fades out.
        countdownTimer?.cancel()
        val alpha = AlphaAnimation(1f, 0f)
        val screenWidth = DeviceUtils.getScreenWidth(binding.getRoot().context)
        val size = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                AbsApplication.getInst().resources.displayMetrics
        )
        // Uses the same pivot as the enter animation, so the bubble shrinks back into the point it
        // grew from.
        val scale = ScaleAnimation(
                1f, 0f,
                1f, 0f,
                Animation.ABSOLUTE,
                screenWidth - binding.singleGuideLayout.measuredWidth / 2f - size,
                Animation.ABSOLUTE,
                binding.singleGuideLayout.measuredHeight / 2f + size
        )

        val set = AnimationSet(true)
        set.addAnimation(alpha)
        set.addAnimation(scale)
        set.duration = 300
        set.interpolator = PathInterpolatorCompat.create(0.3f, 1.3f, 0.3f, 1f)
        set.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation) {
                // Ending the animation dismisses the popup, which fires the dismiss listener and
                // clears InternetSearchManager's reference.
                popup.dismiss()
            }
        })
        binding.getRoot().startAnimation(set)
    }
}
