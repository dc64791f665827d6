/*
 * Starts sign-in through Facebook, TikTok and Google and forwards each outcome to the caller's
 * LoginCallback. initPlatforms must run first, because each login method later fetches its
 * platform object from d.a by class. The Facebook and Google requests are held in this singleton
 * until the host activity passes its result to onActivityResult. The TikTok config names
 * TiktokEntryActivity instead. Each nested callback subclasses m and sends b's response to onError
 * with an empty message and a's response to onSuccess.
 */
package com.ss.android.gpt.account.third

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.bytedance.sdk.account.platform.a.e
import com.bytedance.sdk.account.platform.a.f
import com.bytedance.sdk.account.platform.api.AuthPlatform
import com.bytedance.sdk.account.platform.b.d
import com.bytedance.sdk.account.platform.facebook.b_2
import com.bytedance.sdk.account.platform.g
import com.bytedance.sdk.account.platform.m
import com.bytedance.sdk.account.platform.tiktok.TiktokRegistrar
import com.ss.android.gpt.account.api.IAccountService
import com.ss.android.gpt.account.api.LoginCallback
import com.ss.android.gpt.account.impl.R
import com.ttnet.org.chromium.base.CollectionUtil

object PlatformLoginHelper {

    /**
     * Singleton state keeps one pending request per platform, so a new login replaces an
     * unfinished one.
     */
    private var facebookRequest: e.a_2? = null
    private var googleRequest: f.a_2? = null
    /**
     * The latest Google callback, stored before its request starts.
     */
    private var currentRequest: g?=null
    private const val TAG = "PlatformLoginHelper"

    fun initPlatforms(context: Context) {
        // The application context keeps the passed Activity out of the objects held by d.a.
        val appContext = context.applicationContext

        d.a(
            appContext,
            TiktokRegistrar("YOUR_TIKTOK_CLIENT_KEY")
        )

        d.a(
            appContext,
            b_2()
        )

        d.a(
            appContext,
            com.bytedance.sdk.account.platform.google.b_2("YOUR_GOOGLE_CLIENT_ID")
        )

        // Gets Google's OAuth 2.0 authorization and token endpoints plus a client id.
        d.a(
            appContext,
            com.bytedance.sdk.account.platform.app.auth.b_2(
                "https://accounts.google.com/o/oauth2/v2/auth",
                "https://www.googleapis.com/oauth2/v4/token",
                "YOUR_GOOGLE_APP_AUTH_CLIENT_ID"
            )
        )
    }


    /** facebook第三方登陆 **/
    fun loginWithFacebook(context: Activity, callback: LoginCallback) {
        val platform = d.a(e::class.java)
        val cb = FacebookLoginCallback(context, callback)
        // Asks only for public_profile; the returned request waits for onActivityResult.
        facebookRequest = platform.a(
            context,
            CollectionUtil.newArrayList("public_profile"),
            cb
        )
    }

    /** tiktok第三方登陆 **/
    fun loginWithTiktok(context: Activity, callback: LoginCallback) {
        val platform = d.a(AuthPlatform::class.java)
        // A null platform and an unavailable app both take the else branch, which reports the
        // tiktok_not_install text with a null response.
        if (platform?.isAvailable(context) == true) {
            val cb = TiktokLoginCallback(context, callback)
            val scope: HashSet<String> = HashSet()
            scope.add("user.info.basic")
            // Requests the user.info.basic scope and names TiktokEntryActivity by its full class
            // name, so moving or renaming that class breaks this flow.
            val authConfig = com.bytedance.sdk.account.platform.b.g.a_2()
                .a(scope)
                .a("tiktok_authorize")
                .b("com.ss.android.gpt.account.third.TiktokEntryActivity")
                .a()
            platform.startAuthorization(context, authConfig, cb)
        } else {
            com.ss.android.tui.component.a_2.a(TAG, "[tiktokLogin] isAppSupportAuthorization == false")
            val tipMsg = context.getString(R.string.tiktok_not_install)
            callback.onError(null, tipMsg)
        }
    }

    /** google第三方登陆 **/
    fun loginWithGoogle(context: Activity, callback: LoginCallback) {
        com.ss.android.tui.component.a_2.a(TAG, "googleLogin")
        val request = d.a(f::class.java)
        val cb = GoogleLoginCallback(context, callback)
        currentRequest = cb
        cb.a(1)
        try {
            // If this throws, googleRequest keeps its previous value.
            googleRequest = request.a(context, 1, cb)
        } catch (e: Exception) {
            com.ss.android.tui.component.a_2.a(TAG, "googleLogin failed.")
            com.ss.android.tui.component.a_2.b(TAG, e.toString())
            // ActivityNotFoundException maps to the chrome_not_found text; any other exception
            // gives an empty message.
            val errorMsg = if (e is ActivityNotFoundException) {
                context.getString(R.string.chrome_not_found)
            } else {
                ""
            }
            callback.onError(null, errorMsg)
        }
    }

    /** 设置activity result **/
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both pending requests see every result and are then cleared, so each request gets at
        // most one result.
        googleRequest?.a(requestCode, resultCode, data)
        facebookRequest?.a(requestCode, resultCode, data)
        googleRequest = null
        facebookRequest = null
    }

    /**
     * 第三方登录的回调
     */
    class GoogleLoginCallback(private val activity: Activity,
                              private val callback: LoginCallback) : m(activity, IAccountService.PLATFORM_GOOGLE, "google") {
        /**
         * The activity field is only passed on to m; the response goes to the caller unchanged.
         */
        override fun b(response: com.bytedance.sdk.account.api.call.e) {
            callback.onError(response, "")
        }

        override fun a(response: com.bytedance.sdk.account.api.call.e) {
            callback.onSuccess(response)
        }
    }


    class TiktokLoginCallback(private val activity: Activity,
                              private val callback: LoginCallback): m(activity, IAccountService.PLATFORM_TIKTOK, "tiktok") {
        /**
         * Same forwarding as the Google callback, tagged with the TikTok platform constant.
         */
        override fun b(response: com.bytedance.sdk.account.api.call.e) {
            callback.onError(response, "")
        }

        override fun a(response: com.bytedance.sdk.account.api.call.e) {
            callback.onSuccess(response)
        }
    }

    class FacebookLoginCallback(private val activity: Activity,
                              private val callback: LoginCallback): m(activity, IAccountService.PLATFORM_FACEBOOK, "facebook") {
        /**
         * Same forwarding, tagged with the Facebook platform constant.
         */
        override fun b(response: com.bytedance.sdk.account.api.call.e) {
            callback.onError(response, "")
        }

        override fun a(response: com.bytedance.sdk.account.api.call.e) {
            callback.onSuccess(response)
        }
    }
}
