/*
 * Open base for response models carrying a "BaseResp" object, defaulting to BaseResp.empty.
 */
package com.ss.android.base.baselib.model

import com.google.gson.annotations.SerializedName

open class ResponseHolder(@SerializedName("BaseResp") private var baseResp: BaseResp = BaseResp.empty)
