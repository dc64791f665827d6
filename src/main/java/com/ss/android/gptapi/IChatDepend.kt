/*
 * Service contract used to open chat; omitted arguments mean no ChatExtra and text keyboard mode.
 */
package com.ss.android.gptapi

import android.content.Context
import com.bytedance.news.common.service.manager.IService
import com.ss.android.gptapi.model.ChatExtra

/** Opens the chat page; implemented by the chat page module. */
interface IChatDepend : IService {
    fun openChat(context: Context, chatExtra: ChatExtra? = null, @KeyboardMode keyboardMode: Int = KeyboardMode.TEXT)
}
