/*
 * Builds the sign-in screen: a silent background video, a privacy line whose two links report
 * clicks, one row per login method and a marker on the method used last time. Which rows show
 * comes from the account common config; the marker comes from the locally stored last login
 * method. Row taps go to LoginCenterPresenter, which calls back into showLoading and hideLoading
 * around each attempt. The presenter is always built by newPresenter, so the casts to
 * LoginCenterPresenter in initData and onClick hold. Video pause and resume follow the fragment's
 * onPause and onResume, guarded by hasPlaybackError.
 */
package com.ss.android.gpt.account.login

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.android.standard.tools.ui.UIUtils
import com.bytedance.frameworks.base.mvp.MvpPresenter
import com.bytedance.news.common.settings.SettingsManager
import com.ss.android.base.dialog.BaseEventReporter
import com.ss.android.gpt.account.event.AccountEventTracker
import com.ss.android.gpt.account.impl.R
import com.ss.android.gpt.account.login.presenter.LoginCenterPresenter
import com.ss.android.gpt.account.settings.AccountLocalSettings
import com.ss.android.gpt.account.settings.AccountSettings
import com.ss.android.gpt.account.view.FullScreenVideoView

class LoginCenterFragment : BaseAccountFragment<MvpPresenter<*>>(), View.OnClickListener {
    /**
     * Holds the dialog from the latest showLoading call so hideLoading can close it; stays null
     * until showLoading first runs with a context.
     */
    private var loadingDialog: Dialog? = null
    private var mediaController: MediaController? = null
    /**
     * Set only by the video error listener and never cleared, so it lasts for the life of this
     * fragment instance.
     */
    private var hasPlaybackError = false

    /**
     * Returning newPresenter's LoginCenterPresenter is what makes the later casts of presenter
     * succeed.
     */
    override fun createPresenter(context: Context?): MvpPresenter<*>? {
        return newPresenter(context)
    }

    override fun initViews(contentView: View?, savedInstanceState: Bundle?) {
        super.initViews(contentView, savedInstanceState)
        // Without LinkMovementMethod, the ClickableSpans built by buildPrivacyText would draw but
        // never receive taps.
        requireView().findViewById<TextView>(R.id.tv_privacy).movementMethod =
            LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.tv_privacy).text = buildPrivacyText()
        // Bundle.getInt gives 0 for a missing key, so the 35dp fallback applies only when there
        // are no arguments at all; for example, on a density of 2.0 it gives a 70px margin.
        val statusBar = arguments?.getInt("status_bar_height")
            ?: UIUtils.dip2Px(context, 35.0f).toInt()
        val titleLayout = requireView().findViewById<LinearLayout>(R.id.ll_title_bar)
        val layoutParams = titleLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Moves the title bar down by the status bar height so the bar is not drawn under the
        // status bar.
        layoutParams.topMargin = statusBar
        titleLayout.layoutParams = layoutParams
        // At most one "last used" label is made visible; an empty or unrecognised stored value
        // shows none.
        val lastLoginMethod =
            SettingsManager.obtain(AccountLocalSettings::class.java).lastLoginMethod
        if (lastLoginMethod == LoginCenterPresenter.googleMethod) {
            requireView().findViewById<TextView>(R.id.tv_last_google).visibility = View.VISIBLE
        } else if (lastLoginMethod == LoginCenterPresenter.facebookMethod) {
            requireView().findViewById<TextView>(R.id.tv_last_fb).visibility = View.VISIBLE
        } else if (lastLoginMethod == LoginCenterPresenter.tiktokMethod) {
            requireView().findViewById<TextView>(R.id.tv_last_tt).visibility = View.VISIBLE
        }
        updateLoginButtons()
    }

    // When the account config lists login methods, only those buttons are shown.
    private fun updateLoginButtons() {
        val loginMethods = SettingsManager.obtain(AccountSettings::class.java)
            .getAccountCommonConfig()?.enableLoginList
        // A null or empty list leaves the rows at their layout visibility. Otherwise all three
        // rows are hidden first and re-shown per entry: a list holding googleMethod plus an
        // unknown value leaves only rl_login_google visible, and a list of only unknown values
        // hides every row. Duplicate entries just set the same row visible again.
        if (!loginMethods.isNullOrEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.rl_login_google).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_login_fb).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_login_tt).visibility = View.GONE
            loginMethods.forEach {
                if (it == LoginCenterPresenter.googleMethod) {
                    requireView().findViewById<RelativeLayout>(R.id.rl_login_google).visibility =
                        View.VISIBLE
                } else if (it == LoginCenterPresenter.facebookMethod) {
                    requireView().findViewById<RelativeLayout>(R.id.rl_login_fb).visibility =
                        View.VISIBLE
                } else if (it == LoginCenterPresenter.tiktokMethod) {
                    requireView().findViewById<RelativeLayout>(R.id.rl_login_tt).visibility =
                        View.VISIBLE
                }
            }
        }
    }

    override fun initActions(contentView: View?) {
        super.initActions(contentView)
        // All four views share this fragment as listener; onClick tells them apart by comparing
        // the clicked view with each view looked up by id.
        requireView().findViewById<RelativeLayout>(R.id.rl_login_google).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_login_tt).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_login_fb).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.v_close).setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
        (presenter as LoginCenterPresenter).saveEnterFrom(activity)
        mediaController = MediaController(activity)
        val uri = Uri.parse(
            "android.resource://" + activity?.packageName + "/raw/login_bg"
        )
        val videoView: FullScreenVideoView = requireView().findViewById<FullScreenVideoView>(R.id.video_view)
        mediaController?.setAnchorView(videoView)
        // The controller is attached but hidden, so the video plays without visible playback
        // controls.
        mediaController?.visibility = View.GONE
        videoView.setMediaController(mediaController)
        videoView.setVideoURI(uri)
        videoView.requestFocus()
        // The static image iv_bg stays on screen until the video is prepared, so it remains the
        // background if preparation never completes.
        videoView.setOnPreparedListener { player ->
            player.start()
            requireView().findViewById<ImageView>(R.id.iv_bg).visibility = View.GONE
        }
        // After a playback error the video is no longer paused or resumed.
        videoView.setOnErrorListener { mp, what, extra ->
            hasPlaybackError = true
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own.
            true
        }
        videoView.start()
    }

    override fun onResume() {
        super.onResume()
        // Resume only a video that is stopped and has not failed.
        if (!requireView().findViewById<FullScreenVideoView>(R.id.video_view).isPlaying &&
            !hasPlaybackError
        ) {
            requireView().findViewById<FullScreenVideoView>(R.id.video_view).resume()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pause only while playing, and never after a failure.
        if (requireView().findViewById<FullScreenVideoView>(R.id.video_view).isPlaying &&
            !hasPlaybackError
        ) {
            requireView().findViewById<FullScreenVideoView>(R.id.video_view).pause()
        }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_login_center
    }

    protected fun newPresenter(context: Context?): LoginCenterPresenter {
        return LoginCenterPresenter(
            context
        )
    }

    override fun onClick(v: View?) {
        // Returns without action once the fragment is detached, since the presenter's login calls
        // need a non-null Activity.
        val activity = activity ?: return
        if (v == requireView().findViewById<RelativeLayout>(R.id.rl_login_google)) {
            (presenter as LoginCenterPresenter).loginWithGoogle(activity)
        } else if (v == requireView().findViewById<RelativeLayout>(R.id.rl_login_fb)) {
            (presenter as LoginCenterPresenter).loginWithFacebook(activity)
        } else if (v == requireView().findViewById<RelativeLayout>(R.id.rl_login_tt)) {
            (presenter as LoginCenterPresenter).loginWithTiktok(activity)
        } else if (v == requireView().findViewById<ImageView>(R.id.v_close)) {
            // The close icon goes through the base class's back handling with false.
            handleBackPress(false)
        }
    }

    override fun showLoading() {
        val context = context ?: return
        // The dialog cannot be cancelled, so back presses and outside touches leave it up during
        // sign-in; hideLoading is what closes it.
        val dialog = Dialog(context, R.style.account_toast_style)
        loadingDialog = dialog
        dialog.setContentView(
            LayoutInflater.from(context)
                .inflate(R.layout.loading_signing_in, null)
        )
        dialog.setCancelable(false)
        dialog.show()
    }

    override fun hideLoading() {
        // Does nothing when no dialog was created or it is already gone.
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    private fun buildPrivacyText(): SpannableString {
        // The same space-padded strings are passed into the format and then searched for, so
        // indexOf finds the inserted text and each span covers the spaces too. For a term "T", the
        // span runs over " T ". indexOf takes the first match, and a link missing from the format
        // text gives -1 and stays plain.
        val terms = " " + resources.getString(R.string.terms_of_use) + " "
        val policy = " " + resources.getString(R.string.privacy_policy) + " "
        val text = getString(R.string.settings_login_dec, terms, policy)
        val white = resources.getColor(R.color.White100)
        val spannableString = SpannableString(text)
        val termsStart = text.indexOf(terms)
        if (termsStart >= 0) {
            // Each link gets two spans over the same range: one for the tap and one for the white
            // colour.
            spannableString.setSpan(
                TermsClickableSpan(), termsStart,
                termsStart + terms.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(white), termsStart,
                termsStart + terms.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        val policyStart = text.indexOf(policy)
        if (policyStart >= 0) {
            spannableString.setSpan(
                PrivacyClickableSpan(), policyStart,
                policyStart + policy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(white), policyStart,
                policyStart + policy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Tapping the terms link only reports the click to both event reporters; it navigates nowhere
     * in this code. updateDrawState keeps the default link styling but removes the underline.
     */
    private class TermsClickableSpan : ClickableSpan() {
        override fun onClick(v: View) {
            BaseEventReporter.reportTermsClick()
            AccountEventTracker.trackTermsClick()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    /**
     * Same behaviour as TermsClickableSpan, for the privacy policy link and its own click events.
     */
    private class PrivacyClickableSpan : ClickableSpan() {
        override fun onClick(v: View) {
            BaseEventReporter.reportPrivacyClick()
            AccountEventTracker.trackPrivacyClick()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }
}
