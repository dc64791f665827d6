/*
 * Session states; RecognitionBase starts in IdleState, and ErrorMapper builds ErrorState from
 * engine cancellations.
 */
package com.bytedance.services.speech.asr

sealed class RecognitionState {
    object RecordingState : RecognitionState()

    object IdleState : RecognitionState()

    /** A session that ended with an error; [detail] is -1 when there is none. */
    data class ErrorState(val code: ErrorCode, val detail: Int) : RecognitionState()
}
