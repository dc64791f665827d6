/*
 * The payload a session publishes through RecognitionBase.resultData.
 */
package com.bytedance.services.speech.asr

interface RecognitionResultInfo {
    /** The transcript so far. */
    val text: String
}
