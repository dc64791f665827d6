/*
 * Service contract for starting the user-growth SDK with the app's Application.
 */
package com.ss.android.gpt.ug.api

import android.app.Application
import com.bytedance.news.common.service.manager.IService

interface IUgService : IService {
    fun initUgSDK(application: Application)
}
