/*
 * Implements IUgService. On each init call it looks up AppCommonContext through ServiceManager,
 * then passes the application, aid and channel to UserGrowth.init. Calling init again repeats both
 * the lookup and the SDK init.
 */
package com.ss.android.gpt.ug.impl

import android.app.Application
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.app.common.context.api.AppCommonContext
import com.ss.android.gpt.ug.api.IUgService
import com.ss.android.usergrowth.UserGrowth

/** The app's growth service: starts the user-growth SDK with the app's identity. */
class UgServiceImpl : IUgService {
    override fun initUgSDK(application: Application) {
        val appContext = ServiceManager.getService(AppCommonContext::class.java)
        UserGrowth.init(application, appContext.aid, appContext.channel)
    }
}
