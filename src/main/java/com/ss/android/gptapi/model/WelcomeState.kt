/*
 * Immutable chat page state. empty() is a static factory callable from Java for the state with an
 * empty id.
 */
package com.ss.android.gptapi.model

/** The chat page state; [conversationId] is empty until the first message is stored. */
data class WelcomeState(val conversationId: String) {
    companion object {
        @JvmStatic
        fun empty() = WelcomeState("")
    }
}
