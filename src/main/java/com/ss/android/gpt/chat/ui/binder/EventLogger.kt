package com.ss.android.gpt.chat.ui.binder

import com.bytedance.applog.AppLog
import com.ss.android.gptapi.model.WelcomeState
import org.json.JSONObject

/** Welcome card events. Positions are 1-based. */
object EventLogger {
    fun logRefreshClick(state: WelcomeState, refreshCount: Int) {
        AppLog.onEventV3("welcome_refresh_click", params(state, refreshCount))
    }

    fun logPromptShow(state: WelcomeState, prompt: String, position: Int, refreshCount: Int) {
        AppLog.onEventV3("welcome_prompt_show", params(state, refreshCount, prompt, position))
    }

    fun logPromptClick(state: WelcomeState, prompt: String, position: Int, refreshCount: Int) {
        AppLog.onEventV3("welcome_prompt_click", params(state, refreshCount, prompt, position))
    }

    private fun params(state: WelcomeState, refreshCount: Int, prompt: String? = null, position: Int = 0) =
        JSONObject().apply {
            put("conversation_id", state.conversationId)
            put("refresh_count", refreshCount)
            if (prompt != null) {
                put("prompt", prompt)
                put("position", position)
            }
        }
}
