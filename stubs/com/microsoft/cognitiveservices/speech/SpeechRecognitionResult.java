// Stand-in for the Microsoft speech SDK's SpeechRecognitionResult; offset and duration in 100 ns ticks.
package com.microsoft.cognitiveservices.speech;

import java.math.BigInteger;

public final class SpeechRecognitionResult {
    private final String resultId;
    private final String text;
    private final BigInteger offset;
    private final BigInteger duration;
    private final ResultReason reason;

    /**
     * Takes milliseconds and stores ticks, so 250 ms becomes 2,500,000.
     */
    SpeechRecognitionResult(String resultId, String text, long offsetMs, long durationMs, ResultReason reason) {
        this.resultId = resultId;
        this.text = text;
        this.offset = BigInteger.valueOf(offsetMs * 10_000);
        this.duration = BigInteger.valueOf(durationMs * 10_000);
        this.reason = reason;
    }

    public String getResultId() {
        return resultId;
    }

    public String getText() {
        return text;
    }

    public BigInteger getOffset() {
        return offset;
    }

    public BigInteger getDuration() {
        return duration;
    }

    public ResultReason getReason() {
        return reason;
    }
}
