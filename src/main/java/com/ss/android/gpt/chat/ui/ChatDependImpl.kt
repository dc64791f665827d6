package com.ss.android.gpt.chat.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ss.android.gptapi.IChatDepend
import com.ss.android.gptapi.model.ChatExtra

/** Opens [ChatActivity] with the extras "chat_extra" and "keyboard_mode". */
class ChatDependImpl : IChatDepend {
    override fun openChat(context: Context, chatExtra: ChatExtra?, keyboardMode: Int) {
        val intent = Intent(context, ChatActivity::class.java)
            .putExtra("chat_extra", chatExtra)
            .putExtra("keyboard_mode", keyboardMode)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
