package com.ss.android.gpt.schema.api

import android.content.Context
import com.bytedance.news.common.service.manager.IService

interface SchemaService : IService {
    /** Opens the page a schema (e.g. sslocal://webview?url=...) names. */
    fun open(schema: String)

    fun initZlinkSDK(context: Context)
}
