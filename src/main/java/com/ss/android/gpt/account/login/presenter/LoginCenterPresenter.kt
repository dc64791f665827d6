/*
 * Runs the three sign-in methods on behalf of the login fragment. Each login call shows loading,
 * records the chosen method in loginMethod, then posts tracking and the PlatformLoginHelper call
 * to a background handler, passing itself as the LoginCallback. onSuccess and onError report the
 * outcome with the same loginMethod and enterFrom, then hide loading. Only onSuccess stores the
 * method as the last login method and tells the view that login finished.
 */
package com.ss.android.gpt.account.login.presenter

import android.app.Activity
import android.content.Context

import com.bytedance.frameworks.base.mvp.AbsMvpPresenter
import com.bytedance.news.common.settings.SettingsManager
import com.bytedance.platform.thread.PlatformHandlerThread
import com.bytedance.sdk.account.api.call.e
import com.ss.android.common.util.ToastUtils
import com.ss.android.gpt.account.api.LoginCallback
import com.ss.android.gpt.account.impl.R
import com.ss.android.gpt.account.login.view.LoginFragmentCallback
import com.ss.android.gpt.account.event.AccountEventTracker
import com.ss.android.gpt.account.settings.AccountLocalSettings
import com.ss.android.gpt.account.third.PlatformLoginHelper
import com.ss.android.tui.component.AppLogger

class LoginCenterPresenter(context: Context?) : AbsMvpPresenter<LoginFragmentCallback>(context),
    LoginCallback {
    private val tag = "NSAccountLoginCenterPresenter"
    /**
     * Set before work is posted, so the result callbacks report the method most recently started.
     * Empty until a login call runs.
     */
    private var loginMethod = ""
    /**
     * Empty until saveEnterFrom runs; it is sent with every login and result event.
     */
    private var enterFrom = ""

    fun saveEnterFrom(activity: Activity?) {
        // A missing activity, intent, extras or key each gives an empty string.
        enterFrom = activity?.intent?.extras?.getString("enter_from", "") ?: ""
    }

    /**
     * Read fresh each time; in onSuccess the result event is tracked before setLastLoginMethod, so
     * it carries the previous method.
     */
    private fun getLastLoginMethod(): String {
        return SettingsManager.obtain(AccountLocalSettings::class.java).lastLoginMethod
    }

    fun loginWithGoogle(activity: Activity) {
        AppLogger.log(tag, "googleLogin")
        // Loading is shown on the calling thread before the post; only onSuccess and onError hide
        // it.
        mvpView.showLoading()
        loginMethod = GOOGLE_METHOD
        // Both tracking and the login start run on the background handler, not the caller's
        // thread.
        PlatformHandlerThread.getBackgroundHandler().post {
            AccountEventTracker.trackLogin(enterFrom, GOOGLE_METHOD, getLastLoginMethod())
            PlatformLoginHelper.loginWithGoogle(activity, this)
        }
    }

    fun loginWithTiktok(activity: Activity) {
        AppLogger.log(tag, "tiktokLogin")
        mvpView.showLoading()
        loginMethod = TIKTOK_METHOD
        PlatformHandlerThread.getBackgroundHandler().post {
            AccountEventTracker.trackLogin(enterFrom, TIKTOK_METHOD, getLastLoginMethod())
            PlatformLoginHelper.loginWithTiktok(activity, this)
        }
    }

    fun loginWithFacebook(activity: Activity) {
        AppLogger.log(tag, "facebookLogin")
        mvpView.showLoading()
        loginMethod = FACEBOOK_METHOD
        PlatformHandlerThread.getBackgroundHandler().post {
            AccountEventTracker.trackLogin(enterFrom, FACEBOOK_METHOD, getLastLoginMethod())
            PlatformLoginHelper.loginWithFacebook(activity, this)
        }
    }

    override fun onSuccess(response: e?) {
        AppLogger.log(tag, "onLoginSuccess")
        AccountEventTracker.trackLoginResult(
            enterFrom,
            loginMethod,
            getLastLoginMethod(),
            "success"
        )
        // Stored so that the next login screen marks this method as last used.
        SettingsManager.obtain(AccountLocalSettings::class.java).setLastLoginMethod(loginMethod)
        mvpView.hideLoading()
        mvpView.onLoginFinished()
    }

    override fun onError(response: e?, msg: String) {
        AccountEventTracker.trackLoginResult(enterFrom, loginMethod, getLastLoginMethod(), "fail")
        mvpView.hideLoading()
        // An empty message falls back to the generic sign-in failure text.
        if (msg.isEmpty()) {
            ToastUtils.showToast(context, R.string.sign_in_failed)
        } else {
            ToastUtils.showToast(context, msg)
        }
        // With a null response, each logged field is written as null.
        AppLogger.log(
            tag, "errmsg=" + response?.errorMsg +
                    ", detailErrorMsg=" + response?.mDetailErrorMsg +
                    ", detailErrorCode=" + response?.mDetailErrorCode
        )
    }

    companion object {
        private const val GOOGLE_METHOD = "google"
        private const val FACEBOOK_METHOD = "facebook"
        private const val TIKTOK_METHOD = "tiktok"

        /**
         * Public getters expose the private constants so the fragment can compare config and
         * stored values against them.
         */
        val googleMethod: String
            get() = GOOGLE_METHOD

        val facebookMethod: String
            get() = FACEBOOK_METHOD

        val tiktokMethod: String
            get() = TIKTOK_METHOD
    }
}
