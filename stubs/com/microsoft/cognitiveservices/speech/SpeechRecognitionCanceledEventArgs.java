// Stand-in for the Microsoft speech SDK's SpeechRecognitionCanceledEventArgs.
package com.microsoft.cognitiveservices.speech;

/**
 * Only the error code is kept; the SDK's class also gives getReason() and getErrorDetails().
 */
public final class SpeechRecognitionCanceledEventArgs extends SpeechRecognitionEventArgs {
    private final CancellationErrorCode errorCode;

    SpeechRecognitionCanceledEventArgs(String sessionId, SpeechRecognitionResult result, CancellationErrorCode errorCode) {
        super(sessionId, result);
        this.errorCode = errorCode;
    }

    public CancellationErrorCode getErrorCode() {
        return errorCode;
    }
}
