package com.ss.android.gpt.schema.impl

import android.content.Context
import com.bytedance.android.gaia.activity.slideback.ActivityStack
import com.bytedance.router.SmartRouter
import com.ss.android.common.app.AbsApplication
import com.ss.android.gpt.schema.api.SchemaService

class SchemaServiceImpl : SchemaService {
    override fun open(schema: String) {
        SmartRouter.buildRoute(ActivityStack.getTopActivity() ?: AbsApplication.getInst(), schema).open()
    }

    /** Deep links come in through the router's own activities; no link SDK is set up here. */
    override fun initZlinkSDK(context: Context) {}
}
