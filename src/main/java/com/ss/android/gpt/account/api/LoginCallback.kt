/*
 * Login callback in which both outcomes carry the possibly null SDK response, and an error also
 * carries a message.
 */
package com.ss.android.gpt.account.api

import com.bytedance.sdk.account.api.call.e

interface LoginCallback {

    fun onSuccess(loginResponse: e?)

    fun onError(loginResponse: e?, errMsg: String)

}
