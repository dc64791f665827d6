// Stand-in for the Microsoft speech SDK's SpeechRecognizer (the real one only talks to the cloud service).
// It reads the pull stream (16 kHz 16-bit mono PCM) on its own thread and raises the SDK's events from
// what the audio holds: a read whose RMS is over 500 is sound; sound starts a segment, 500 ms of silence
// (audio time) or the end of the stream ends it. Text: a segment's text names it and its length in audio,
// "segment <n> (<ms> ms)"; partials grow every 200 ms of it, the final one ends with a space.
// recognizeOnceAsync ends at the first segment, or with NoMatch after 5 s of silence. A token that is
// empty, not "<id>.<expiryEpochMillis>" or past that expiry cancels with AuthenticationFailure.
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.audio.PullAudioInputStreamCallback;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class SpeechRecognizer implements AutoCloseable {
    private static final double SOUND_RMS = 500;
    private static final long END_SILENCE_MS = 500;
    private static final long PARTIAL_MS = 200;
    private static final long INITIAL_SILENCE_MS = 5000;
    private static final int BYTES_PER_MS = 32;

    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognizing = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognized = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechRecognitionCanceledEventArgs> canceled = new EventHandlerImpl<>();
    public final EventHandlerImpl<SessionEventArgs> sessionStarted = new EventHandlerImpl<>();
    public final EventHandlerImpl<SessionEventArgs> sessionStopped = new EventHandlerImpl<>();
    public final EventHandlerImpl<RecognitionEventArgs> speechStartDetected = new EventHandlerImpl<>();
    public final EventHandlerImpl<RecognitionEventArgs> speechEndDetected = new EventHandlerImpl<>();

    private final String token;
    private final PullAudioInputStreamCallback stream;
    private volatile boolean stopRequested;
    private CompletableFuture<Void> stopped;

    /**
     * The language argument is not used in this stub, while the SDK's recognizer passes it to the
     * service as the language to recognize.
     */
    public SpeechRecognizer(SpeechConfig speechConfig, SourceLanguageConfig language, AudioConfig audioConfig) {
        token = speechConfig.token;
        stream = audioConfig.stream();
    }

    public synchronized Future<SpeechRecognitionResult> recognizeOnceAsync() {
        CompletableFuture<SpeechRecognitionResult> result = new CompletableFuture<>();
        run(true, result, new CompletableFuture<>());
        return result;
    }

    /** Completes once the session has started. */
    public synchronized Future<Void> startContinuousRecognitionAsync() {
        CompletableFuture<Void> started = new CompletableFuture<>();
        run(false, new CompletableFuture<>(), started);
        return started;
    }

    /** Completes after the session has stopped (sessionStopped raised). */
    public synchronized Future<Void> stopContinuousRecognitionAsync() {
        stopRequested = true;
        return stopped != null ? stopped : CompletableFuture.completedFuture(null);
    }

    @Override
    public void close() {
        stopRequested = true;
    }

    private void run(boolean once, CompletableFuture<SpeechRecognitionResult> result, CompletableFuture<Void> started) {
        if (stopped != null && !stopped.isDone()) throw new IllegalStateException("recognition already running");
        stopRequested = false;
        CompletableFuture<Void> done = new CompletableFuture<>();
        stopped = done;
        Thread thread = new Thread(() -> {
            String sessionId = UUID.randomUUID().toString().replace("-", "");
            SpeechRecognitionResult last = null;
            try {
                sessionStarted.fireEvent(this, new SessionEventArgs(sessionId));
                started.complete(null);
                if (!tokenValid()) {
                    last = new SpeechRecognitionResult(sessionId, "", 0, 0, ResultReason.Canceled);
                    canceled.fireEvent(this, new SpeechRecognitionCanceledEventArgs(sessionId, last,
                            CancellationErrorCode.AuthenticationFailure));
                } else {
                    last = listen(sessionId, once);
                }
            } catch (RuntimeException e) {
                last = new SpeechRecognitionResult(sessionId, "", 0, 0, ResultReason.Canceled);
                canceled.fireEvent(this, new SpeechRecognitionCanceledEventArgs(sessionId, last,
                        CancellationErrorCode.RuntimeError));
            } finally {
                started.complete(null);
                sessionStopped.fireEvent(this, new SessionEventArgs(sessionId));
                result.complete(last);
                done.complete(null);
            }
        }, "SpeechRecognizer");
        thread.start();
    }

    private boolean tokenValid() {
        int dot = token == null ? -1 : token.lastIndexOf('.');
        if (dot <= 0) return false;
        try {
            return Long.parseLong(token.substring(dot + 1)) > System.currentTimeMillis();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Reads until the stop, the end of the stream or (once) the first segment; gives the last final result. */
    private SpeechRecognitionResult listen(String sessionId, boolean once) {
        byte[] buffer = new byte[20 * BYTES_PER_MS];
        long bytes = 0;
        long position = 0;
        int segments = 0;
        long segmentStart = -1;
        long soundEnd = 0;
        long partials = 0;
        while (!stopRequested) {
            int n = stream.read(buffer);
            if (n <= 0) break;
            long start = position;
            bytes += n;
            position = bytes / BYTES_PER_MS;
            if (rms(buffer, n) > SOUND_RMS) {
                if (segmentStart < 0) {
                    segmentStart = start;
                    segments++;
                    partials = 0;
                    speechStartDetected.fireEvent(this, new RecognitionEventArgs(sessionId));
                }
                soundEnd = position;
                if ((soundEnd - segmentStart) / PARTIAL_MS > partials) {
                    partials = (soundEnd - segmentStart) / PARTIAL_MS;
                    recognizing.fireEvent(this, new SpeechRecognitionEventArgs(sessionId,
                            segment(sessionId, segments, segmentStart, soundEnd, ResultReason.RecognizingSpeech)));
                }
            } else if (segmentStart >= 0 && position - soundEnd >= END_SILENCE_MS) {
                SpeechRecognitionResult last = finish(sessionId, segments, segmentStart, soundEnd);
                segmentStart = -1;
                if (once) return last;
            } else if (once && segments == 0 && position >= INITIAL_SILENCE_MS) {
                return new SpeechRecognitionResult(sessionId, "", 0, position, ResultReason.NoMatch);
            }
        }
        // With no segment open this gives null, so a once run that reaches the end of the stream
        // first completes its future with null, where the SDK gives a result object; nor does this
        // stub raise canceled when the stream ends, as the SDK's continuous recognition does with
        // the reason EndOfStream.
        return segmentStart >= 0 ? finish(sessionId, segments, segmentStart, soundEnd) : null;
    }

    private SpeechRecognitionResult finish(String sessionId, int n, long start, long end) {
        SpeechRecognitionResult result = segment(sessionId, n, start, end, ResultReason.RecognizedSpeech);
        speechEndDetected.fireEvent(this, new RecognitionEventArgs(sessionId));
        recognized.fireEvent(this, new SpeechRecognitionEventArgs(sessionId, result));
        return result;
    }

    private static SpeechRecognitionResult segment(String sessionId, int n, long start, long end, ResultReason reason) {
        String text = "segment " + n + " (" + (end - start) + " ms)";
        if (reason == ResultReason.RecognizedSpeech) text += " ";
        return new SpeechRecognitionResult(sessionId + "-" + n, text, start, end - start, reason);
    }

    private static double rms(byte[] pcm, int length) {
        double sum = 0;
        int samples = length / 2;
        for (int i = 0; i < samples; i++) {
            int sample = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) sample * sample;
        }
        return samples == 0 ? 0 : Math.sqrt(sum / samples);
    }
}
