package com.ss.android.gpt.account.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bytedance.article.common.monitor.TLog
import com.bytedance.sdk.account.api.call.AccountCallback
import com.bytedance.sdk.account.api.call.AccountResponse
import com.bytedance.sdk.account.api.call.e
import com.bytedance.sdk.account.impl.SessionProvider
import com.ss.android.account.bus.event.AccountFinishEvent
import com.ss.android.gpt.account.activity.AccountLoginActivity
import com.ss.android.gpt.account.api.IAccountService
import com.ss.android.gpt.account.api.LoginCallback
import com.ss.android.gpt.account.event.AccountStatus
import com.ss.android.gpt.account.event.AccountStatusEvent
import com.ss.android.gpt.account.third.PlatformLoginHelper
import com.ss.android.gpt.account.user.LogoutManager
import com.ss.android.gpt.account.user.UserInfoParser
import com.ss.android.messagebus.BusProvider
import org.json.JSONObject

/**
 * The app's account service. It keeps the user of the account SDK's session and announces login
 * and logout on the message bus.
 */
class AccountServiceImpl : IAccountService {
    @Volatile
    private var user: JSONObject? = null
    private var sdkReady = false
    private var oneKeyReady = false

    @Synchronized
    override fun initAccountSdk(context: Context) {
        if (sdkReady) return
        sdkReady = true
        val session = SessionProvider.getInstance()
        user = session.user
        session.addListener { onSessionChanged(it) }
    }

    /** Sets up the sign-in platforms; runs once, after privacy consent. */
    @Synchronized
    override fun initOneKeySDK(context: Context) {
        if (oneKeyReady) return
        oneKeyReady = true
        PlatformLoginHelper.initPlatforms(context)
    }

    private fun onSessionChanged(newUser: JSONObject?) {
        user = newUser
        if (newUser != null) {
            BusProvider.post(AccountStatusEvent(AccountStatus.LOGIN))
            BusProvider.post(AccountFinishEvent())
        } else {
            BusProvider.post(AccountStatusEvent(AccountStatus.LOGOUT))
        }
    }

    override fun isLogin(): Boolean = user != null

    override fun getLoginIntent(context: Context): Intent? =
        Intent(context, AccountLoginActivity::class.java)

    override fun openLoginPage(context: Context, bundle: Bundle) {
        val intent = getLoginIntent(context) ?: return
        intent.putExtras(bundle)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /** The session ends (and LOGOUT is posted) once the server accepts user_logout. */
    override fun logout(context: Context) {
        LogoutManager.getInstance(context).logout(object : AccountCallback<AccountResponse>() {
            override fun onResponse(response: AccountResponse) {
                if (!response.success) {
                    TLog.e(TAG, "logout failed: " + response.errorMsg)
                }
            }
        })
    }

    override fun thirdAuth(
        activity: Activity,
        platform: String,
        callback: IAccountService.ThirdAuthCallback?
    ) {
        val loginCallback = object : LoginCallback {
            override fun onSuccess(loginResponse: e?) {
                callback?.onSuccess(loginResponse?.data ?: JSONObject())
            }

            override fun onError(loginResponse: e?, errMsg: String) {
                callback?.onFailure(
                    JSONObject().put("error_code", loginResponse?.mDetailErrorCode ?: -1)
                        .put("error_msg", errMsg.ifEmpty { loginResponse?.errorMsg.orEmpty() })
                )
            }
        }
        when (platform) {
            IAccountService.PLATFORM_GOOGLE -> PlatformLoginHelper.loginWithGoogle(activity, loginCallback)
            IAccountService.PLATFORM_FACEBOOK -> PlatformLoginHelper.loginWithFacebook(activity, loginCallback)
            IAccountService.PLATFORM_TIKTOK -> PlatformLoginHelper.loginWithTiktok(activity, loginCallback)
            else -> loginCallback.onError(null, "unsupported platform $platform")
        }
    }

    override fun getUserInfo(): UserInfoParser.UserInfo? {
        val data = user ?: return null
        return try {
            UserInfoParser.parse(data)
        } catch (t: Exception) {
            TLog.w(TAG, "bad user info", t)
            null
        }
    }

    private companion object {
        const val TAG = "AccountServiceImpl"
    }
}
