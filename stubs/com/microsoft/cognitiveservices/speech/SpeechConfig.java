// Stand-in for the Microsoft speech SDK's SpeechConfig: the authorization token and region.
package com.microsoft.cognitiveservices.speech;

public final class SpeechConfig {
    final String token;
    final String region;

    private SpeechConfig(String token, String region) {
        this.token = token;
        this.region = region;
    }

    public static SpeechConfig fromAuthorizationToken(String authorizationToken, String region) {
        return new SpeechConfig(authorizationToken, region);
    }
}
