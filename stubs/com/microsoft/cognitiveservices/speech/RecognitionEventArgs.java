// Stand-in for the Microsoft speech SDK's RecognitionEventArgs (speech start/end detected).
package com.microsoft.cognitiveservices.speech;

/**
 * No getOffset() here, which the SDK's class has.
 */
public class RecognitionEventArgs extends SessionEventArgs {
    RecognitionEventArgs(String sessionId) {
        super(sessionId);
    }
}
