package com.ss.android.base.baselib.util

import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.gpt.schema.api.SchemaService

object SchemaRouter {
    /** Opens [schema] through the registered [SchemaService]. */
    fun openSchema(schema: String) {
        ServiceManager.getService(SchemaService::class.java)?.open(schema)
    }
}
