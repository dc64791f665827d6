// Stand-in for the Microsoft speech SDK's pull audio source: the engine pulls PCM from it.
package com.microsoft.cognitiveservices.speech.audio;

public abstract class PullAudioInputStreamCallback {
    /** Fills dataBuffer; the number of bytes read, 0 at the end of the stream. */
    public abstract int read(byte[] dataBuffer);

    public abstract void close();
}
