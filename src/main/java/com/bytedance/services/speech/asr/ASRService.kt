package com.bytedance.services.speech.asr

import android.content.Context
import com.bytedance.news.common.service.manager.IService

/** Speech recognition service registered in ServiceManager. */
interface ASRService : IService {
    /** A recognition session; with [autoStop] it recognises one utterance, else it runs until stopped. */
    fun newInstance(context: Context, autoStop: Boolean): RecognitionBase

    /** Fetches a token ahead of the first session. */
    fun tryPreAuthorize()
}
