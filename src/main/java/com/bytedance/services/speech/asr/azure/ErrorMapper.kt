/*
 * Turns the speech SDK's cancellation code into an ErrorState. Authentication and connection
 * failures get their own codes, every other code becomes Others, and detail is always -1.
 */
package com.bytedance.services.speech.asr.azure

import com.bytedance.services.speech.asr.ErrorCode
import com.bytedance.services.speech.asr.RecognitionState
import com.microsoft.cognitiveservices.speech.CancellationErrorCode

/** The engine's cancellation code as a session state. */
object ErrorMapper {
    fun map(code: CancellationErrorCode): RecognitionState = RecognitionState.ErrorState(
        when (code) {
            CancellationErrorCode.AuthenticationFailure -> ErrorCode.ErrorAuthentication
            CancellationErrorCode.ConnectionFailure -> ErrorCode.ErrorNetwork
            else -> ErrorCode.Others
        },
        -1
    )
}
