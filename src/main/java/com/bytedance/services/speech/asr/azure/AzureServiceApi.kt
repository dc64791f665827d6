/*
 * Builds the token call on the app's HTTP client and turns the JSON response body into a
 * TokenResponse.
 */
package com.bytedance.services.speech.asr.azure

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.SsHttpCall
import com.ss.android.base.baselib.model.baseUrl
import org.json.JSONObject

/** The app backend's speech endpoints. */
interface AzureServiceApi {
    /** GET api/speech/token: {"data":{"token":..,"expires_in":seconds}}. */
    fun requestToken(): Call<TokenResponse>?

    class TokenResponse(private val token: String?, private val expiresIn: Long) {
        fun token(): String? = token

        fun expiresIn(): Long = expiresIn
    }

    object Factory {
        fun create(): AzureServiceApi = object : AzureServiceApi {
            override fun requestToken(): Call<TokenResponse> =
                SsHttpCall(baseUrl + "api/speech/token") { body ->
                    val data = JSONObject(body).getJSONObject("data")
                    TokenResponse(data.optString("token"), data.optLong("expires_in"))
                }
        }
    }
}
