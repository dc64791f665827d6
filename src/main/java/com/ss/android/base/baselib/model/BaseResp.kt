/*
 * Gson model of a response status. Message defaults to empty and status code to -1, and the
 * companion keeps one shared default instance.
 */
package com.ss.android.base.baselib.model

import com.google.gson.annotations.SerializedName

class BaseResp(
    @SerializedName("message")
    private var message: String = "",
    @SerializedName("status_code")
    private var statusCode: Int = -1
) {

    companion object {
        val empty: BaseResp = BaseResp()
    }
}
