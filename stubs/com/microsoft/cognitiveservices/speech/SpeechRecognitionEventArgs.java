// Stand-in for the Microsoft speech SDK's SpeechRecognitionEventArgs: a partial or final result.
package com.microsoft.cognitiveservices.speech;

public class SpeechRecognitionEventArgs extends RecognitionEventArgs {
    private final SpeechRecognitionResult result;

    SpeechRecognitionEventArgs(String sessionId, SpeechRecognitionResult result) {
        super(sessionId);
        this.result = result;
    }

    public SpeechRecognitionResult getResult() {
        return result;
    }
}
