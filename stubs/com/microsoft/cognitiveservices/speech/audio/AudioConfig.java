// Stand-in for the Microsoft speech SDK's AudioConfig: the audio stream a recognizer reads.
package com.microsoft.cognitiveservices.speech.audio;

public final class AudioConfig {
    private final PullAudioInputStreamCallback stream;

    private AudioConfig(PullAudioInputStreamCallback stream) {
        this.stream = stream;
    }

    public static AudioConfig fromStreamInput(PullAudioInputStreamCallback callback) {
        return new AudioConfig(callback);
    }

    /** The stream, for the recognizer (the real SDK keeps it in native code). */
    public PullAudioInputStreamCallback stream() {
        return stream;
    }
}
