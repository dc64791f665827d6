/*
 * Declares the account service: SDK setup, login state, login intent or page, logout, third-party
 * auth and current user info. The companion holds platform codes as strings. ThirdAuthCallback
 * receives a JSONObject for both success and failure.
 */
package com.ss.android.gpt.account.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bytedance.news.common.service.manager.IService
import com.ss.android.gpt.account.user.UserInfoParser
import org.json.JSONException
import org.json.JSONObject

interface IAccountService : IService {
    fun initAccountSdk(context: Context)

    fun initOneKeySDK(context: Context)

    fun isLogin(): Boolean

    fun getLoginIntent(context: Context): Intent?

    fun openLoginPage(context: Context, bundle: Bundle)

    fun logout(context: Context)

    @Throws(JSONException::class)
    fun thirdAuth(activity: Activity, platform: String, callback: ThirdAuthCallback?)

    /**
     * The result is nullable, so callers must handle the case where there is no user info.
     */
    fun getUserInfo(): UserInfoParser.UserInfo?

    companion object {
        const val PLATFORM_TIKTOK = "2116"
        const val PLATFORM_GOOGLE = "2117"
        const val PLATFORM_FACEBOOK = "2122"
    }

    interface ThirdAuthCallback {
        fun onSuccess(data: JSONObject)
        fun onFailure(data: JSONObject)
    }
}
