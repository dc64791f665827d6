/*
 * Base for recognition sessions. Subclasses record through startRecord and stopRecord and report
 * through setState and the two MutableLiveData streams, which observers read on the main thread.
 */
package com.bytedance.services.speech.asr

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** One recognition session: its state, the growing transcript and the engine's session id. */
abstract class RecognitionBase {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * It starts at IdleState, the same as the state field below.
     */
    private val stateData = MutableLiveData<RecognitionState>(RecognitionState.IdleState)
    private val resultData = MutableLiveData<RecognitionResultInfo?>()
    private val sessionIdData = MutableLiveData<String?>()

    @Volatile
    private var state: RecognitionState = RecognitionState.IdleState

    fun stateData(): LiveData<RecognitionState> = stateData

    fun resultData(): MutableLiveData<RecognitionResultInfo?> = resultData

    fun sessionIdData(): MutableLiveData<String?> = sessionIdData

    fun currentState(): RecognitionState = state

    /** Takes effect at once for [currentState]; observers get every state in order on the main thread. */
    fun setState(newState: RecognitionState) {
        state = newState
        // LiveData's setValue must run on the main thread. Posting a lambda is used instead of
        // postValue, because postValue delivers only the latest of several values posted before
        // the main thread runs, so each state reaches observers.
        if (Looper.myLooper() == Looper.getMainLooper()) stateData.value = newState
        else handler.post { stateData.value = newState }
    }

    abstract fun startRecord(callback: ((Boolean) -> Unit)?)

    abstract fun stopRecord(stopEngine: Boolean, callback: ((Boolean) -> Unit)? = null)

    /** Pausing stops the recording and leaves the engine to the session. */
    open fun pauseRecord(callback: ((Boolean) -> Unit)?) {
        stopRecord(false, callback)
    }

    open fun release() {}
}
