/*
 * Feeds the speech SDK. start opens one AudioRecord or reuses it, the SDK calls read for PCM
 * bytes, and close stops and releases the recorder so that a later start builds a new one.
 */
package com.bytedance.services.speech.asr.azure

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.microsoft.cognitiveservices.speech.audio.PullAudioInputStreamCallback

/** The microphone as 16 kHz 16-bit mono PCM, pulled by the speech engine; a stopped stream reads 0 (its end). */
class MicrophoneStream : PullAudioInputStreamCallback() {
    /**
     * Volatile, so a start or close made on one thread is seen by read on another.
     */
    @Volatile
    private var record: AudioRecord? = null

    fun isActive(): Boolean = record?.recordingState == AudioRecord.RECORDSTATE_RECORDING

    /** Opens the microphone (RECORD_AUDIO) and starts recording; throws IllegalStateException when it cannot. */
    @SuppressLint("MissingPermission")
    fun start() {
        val audio = record ?: AudioRecord(
            MediaRecorder.AudioSource.VOICE_RECOGNITION, SAMPLE_RATE, CHANNEL, ENCODING,
            maxOf(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING), SAMPLE_RATE / 5 * 2)
        ).also { record = it }
        audio.startRecording()
    }

    fun stop() {
        if (isActive()) record?.stop()
    }

    override fun read(dataBuffer: ByteArray): Int {
        val audio = record ?: return 0
        if (!isActive()) return 0
        // Negative error codes from AudioRecord.read become 0.
        return maxOf(audio.read(dataBuffer, 0, dataBuffer.size), 0)
    }

    override fun close() {
        val audio = record ?: return
        record = null
        if (audio.recordingState == AudioRecord.RECORDSTATE_RECORDING) audio.stop()
        audio.release()
    }

    private companion object {
        const val SAMPLE_RATE = 16000
        const val CHANNEL = AudioFormat.CHANNEL_IN_MONO
        const val ENCODING = AudioFormat.ENCODING_PCM_16BIT
    }
}
