/*
 * Serializable options for opening chat.
 */
package com.ss.android.gptapi.model

import java.io.Serializable

/** What the chat page is opened with; built as `ChatExtra().enterFrom(from).build()`. */
class ChatExtra : Serializable {
    var enterFrom: String = ""
        private set

    /**
     * apply sets the field and returns the same instance, and build returns this, so the builder
     * and the result are one mutable object. enterFrom stays empty if never set.
     */
    fun enterFrom(enterFrom: String): ChatExtra = apply { this.enterFrom = enterFrom }

    fun build(): ChatExtra = this
}
