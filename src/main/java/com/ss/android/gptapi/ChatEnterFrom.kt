/*
 * Lint-checked set of chat entry sources. With SOURCE retention nothing of the annotation survives
 * compilation, and the values travel as plain strings.
 */
package com.ss.android.gptapi

import androidx.annotation.StringDef

/** Where the chat page was opened from. */
@StringDef(ChatEnterFrom.CONVO_BUBBLE, ChatEnterFrom.CONVO_VOICE)
@Retention(AnnotationRetention.SOURCE)
annotation class ChatEnterFrom {
    companion object {
        const val CONVO_BUBBLE = "convo_bubble"
        const val CONVO_VOICE = "convo_voice"
    }
}
