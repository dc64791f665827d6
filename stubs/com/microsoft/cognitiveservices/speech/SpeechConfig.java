// Stand-in for the Microsoft speech SDK's SpeechConfig: the authorization token the recognizer checks (no region: no cloud).
package com.microsoft.cognitiveservices.speech;

public final class SpeechConfig {
    final String token;

    private SpeechConfig(String token) {
        this.token = token;
    }

    public static SpeechConfig fromAuthorizationToken(String authorizationToken, String region) {
        return new SpeechConfig(authorizationToken);
    }
}
