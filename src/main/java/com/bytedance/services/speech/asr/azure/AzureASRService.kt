/*
 * Runs speech recognition through the Azure Speech SDK, with a shared token cache on the outer
 * service and a recording session as its inner class. A session's startRecord first gets a token
 * through authorize, which answers from the cache or from one shared HTTP request. It then builds
 * a MicrophoneStream and a SpeechRecognizer, and SDK events post partial and final text to
 * resultData and drive setState. stopRecord, the silence and length timers, the cancel event and
 * release all end a session, and a separate callback list is kept for each of start and stop.
 * Waits on SDK futures run on the session's own single thread.
 */
package com.bytedance.services.speech.asr.azure

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.services.speech.asr.ASRService
import com.bytedance.services.speech.asr.ErrorCode
import com.bytedance.services.speech.asr.RecognitionBase
import com.bytedance.services.speech.asr.RecognitionResultInfo
import com.bytedance.services.speech.asr.RecognitionState
import com.microsoft.cognitiveservices.speech.CancellationErrorCode
import com.microsoft.cognitiveservices.speech.RecognitionEventArgs
import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.SessionEventArgs
import com.microsoft.cognitiveservices.speech.SourceLanguageConfig
import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.SpeechRecognitionCanceledEventArgs
import com.microsoft.cognitiveservices.speech.SpeechRecognitionEventArgs
import com.microsoft.cognitiveservices.speech.SpeechRecognitionResult
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import java.io.IOException
import java.math.BigInteger
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

class AzureASRService: ASRService {
    /**
     * Holds the last token response and the millis at which it was stored; authorize reads it
     * without locking and replaces it when a request succeeds.
     */
    private val cacheToken = AtomicReference<Pair<AzureServiceApi.TokenResponse, Long>>()
    /**
     * The token request in flight, kept so that a session's stopRecord can cancel it; set back to
     * null in both network callbacks.
     */
    private var authRequest: Call<AzureServiceApi.TokenResponse>? = null
    /**
     * Non-null only while a token request is running; later authorize calls queue here instead of
     * sending a second request.
     */
    private var requestingQueue: MutableList<(String?, Throwable?) -> Unit>? = null

    /**
     * Recognition result passed to resultData; the default value has empty text and reason
     * Canceled.
     */
    data class AzureResult(
        val id: String = "",
        override val text: String = "",
        val duration: BigInteger = BigInteger.ZERO,
        val offset: BigInteger = BigInteger.ZERO,
        val reason: ResultReason = ResultReason.Canceled
    ) : RecognitionResultInfo

    /**
     * Each session owns its recognizer, stream, worker thread and main-looper timers, and shares
     * the outer service's token cache.
     */
    inner class RecognitionSession(
        private val context: Context,
        private val autoStop: Boolean
    ) : RecognitionBase() {

        /**
         * Set only in autoStop mode, so stopRecord can cancel the single recognition.
         */
        private var recognizeFuture: Future<SpeechRecognitionResult>? = null
        /**
         * Single thread, so each wait submitted through blockOnIoThread starts only after earlier
         * waits have finished.
         */
        private val executor = Executors.newSingleThreadExecutor(::newAzureThread)
        private var recognizer: SpeechRecognizer? = null
        private var audioStream: MicrophoneStream? = null
        /**
         * Posts the silence and maximum-length timers on the main thread; stopRecord and release
         * clear them with removeCallbacksAndMessages(null).
         */
        private val handler = Handler(Looper.getMainLooper())
        private val locale = context.resources.configuration.locale
        /**
         * Matches by substring on the language code; "in" is Java's older code for Indonesian, so
         * an "in" locale maps to id-ID, and "fr" falls through to en-US.
         */
        private val language = when {
            locale.language.contains("zh") -> "zh-CN"
            locale.language.contains("id") || locale.language.contains("in") -> "id-ID"
            else -> "en-US"
        }
        /**
         * Non-null while a start is in progress; later startRecord calls add their callbacks here.
         */
        private var startCallbacks: MutableList<(Boolean) -> Unit>? = null
        /**
         * Non-null while a stop is in progress; the authorize callback also checks it to abort a
         * start that has not finished.
         */
        private var stopCallbacks: MutableList<(Boolean) -> Unit>? = null
        /**
         * 授权期间收到 stop 请求，中断 start
         */
        private var cancelPending = false
        /**
         * Stored as fields so the same instances can be posted and later removed.
         */
        private val silentTimeoutTask = Runnable { onSilentTimeout() }
        private val maxDurationTask = Runnable { onMaxDuration() }

        private var mode = 0
        /**
         * 会话结束后设置的错误状态
         */
        private var pendingError: RecognitionState.ErrorState? = null

        /**
         * Handles four cases: a start already in progress queues the callback, an active stream
         * answers true, an available network starts authorization, and no network sets a
         * ConnectionFailure error and answers false.
         */
        override fun startRecord(callback: ((Boolean) -> Unit)?) {
            synchronized(this) {
                val starting = (startCallbacks != null)
                Log.i(TAG, "startRecord starting=$starting")
                when {
                    starting -> {
                        callback?.let { startCallbacks!!.add(it) } // 正在开启，加入 callback 列表
                    }
                    audioStream?.isActive() == true -> callback?.invoke(true) // 已经开启，返回 true
                    NetworkUtils.isNetworkAvailable(context) -> {
                        startCallbacks = mutableListOf<(Boolean) -> Unit>().apply {
                            callback?.let { add(it) }
                        }
                        // Calls every queued start callback with the same result and clears the
                        // list under the session lock, so the next startRecord begins a new start.
                        val callbackAll: (Boolean) -> Unit = {
                            synchronized(this) {
                                startCallbacks?.forEach { callback -> callback(it) }
                                startCallbacks = null
                            }
                        }
                        // 开启
                        authorize { token, error ->
                            synchronized(this) {
                                // Runs after authorization; when the token came from cache this is
                                // still inside the outer synchronized block, and the lock is
                                // reentrant.
                                when {
                                    // A stop that arrived during authorization wins: starters get
                                    // false, the state passes through Recording to ErrorSilent,
                                    // and the waiting stop callbacks get true.
                                    stopCallbacks != null || cancelPending -> {
                                        // 被 stopRecord 断流
                                        Log.w(TAG, "interrupt start")
                                        cancelPending = false
                                        callbackAll(false)
                                        setState(RecognitionState.RecordingState)
                                        setState(RecognitionState.ErrorState(ErrorCode.ErrorSilent, -1))
                                        // 触发外部 stop 回调
                                        stopCallbacks?.forEach { callback -> callback(true) }
                                        stopCallbacks = null
                                    }
                                    mode == 1 -> {
                                        setState(RecognitionState.ErrorState(ErrorCode.ErrorSilent, -1))
                                        callbackAll(false)
                                    }
                                    // An empty or blank token counts as an auth failure even when
                                    // error is null.
                                    token.isNullOrBlank() -> {
                                        Log.e(TAG, "auth fail", error)
                                        setState(RecognitionState.ErrorState(ErrorCode.ErrorAuthentication, -1))
                                        callbackAll(false)
                                    }
                                    else -> startMicrophone(token, callbackAll)
                                }
                            }
                        }
                    }
                    else -> {
                        // Fails at once without calling authorize.
                        setState(ErrorMapper.map(CancellationErrorCode.ConnectionFailure))
                        callback?.invoke(false)
                    }
                }
            }
        }

        /**
         * Gets its callback from startRecord (the callbackAll there) and must report through it
         * exactly once, either on a setup failure or once recognition has started.
         */
        private fun startMicrophone(token: String?, callback: ((Boolean) -> Unit)?) {
            try {
                // Closes any earlier stream and recognizer so only one of each stays open per
                // session.
                audioStream?.close()
                // Closes any earlier stream and recognizer before new ones are built, so a
                // repeated start does not leave the old ones open.
                this.recognizer?.close()
                val micro = MicrophoneStream().also { audioStream = it }
                val speechConfig = SpeechConfig.fromAuthorizationToken(token, "southeastasia")
                val audioConfig = AudioConfig.fromStreamInput(micro)
                val recognizer = SpeechRecognizer(
                    speechConfig,
                    SourceLanguageConfig.fromLanguage(language),
                    audioConfig
                )
                Log.i(TAG, "startMicrophone locale=$locale, lang=$language")

                // Listeners are attached before recognition starts, so the first session and
                // result events are not missed.
                recognizer.recognizing.addEventListener(::onRecognizing)
                recognizer.recognized.addEventListener(::onRecognized)
                recognizer.canceled.addEventListener(::onCanceled)
                recognizer.sessionStarted.addEventListener(::onSessionStarted)
                recognizer.sessionStopped.addEventListener(::onSessionStopped)
                recognizer.speechStartDetected.addEventListener(::onSpeechStartDetected)
                recognizer.speechEndDetected.addEventListener(::onSpeechEndDetected)
                this.recognizer = recognizer
            } catch (e: Throwable) {
                // Any setup failure, including a bad token or an SDK load error, ends as
                // ErrorState Others, and the method returns before the microphone is opened.
                setState(RecognitionState.ErrorState(ErrorCode.Others, -1))
                callback?.invoke(false)
                return
            }

            try {
                // Starts capture before recognition begins, so the recognizer has audio to read
                // from.
                audioStream?.start()
                if (autoStop) {
                    // One utterance: the callback reports true as soon as the request is made, and
                    // the worker thread sets Idle when the future finishes, unless stopRecord has
                    // cancelled it.
                    recognizeFuture = recognizer?.recognizeOnceAsync()?.also {
                        callback?.invoke(true)
                        blockOnIoThread(it) { setState(RecognitionState.IdleState) }
                    }
                } else {
                    // Continuous mode reports success only after the start future finishes; a
                    // failed start both sets Others and answers false.
                    recognizer?.startContinuousRecognitionAsync()?.let {
                        blockOnIoThread(it) {
                            // A start that failed completes its future with the error.
                            val started = runCatching { it.get() }.isSuccess
                            if (!started) setState(RecognitionState.ErrorState(ErrorCode.Others, -1))
                            callback?.invoke(started)
                        }
                    }
                    // Timers start counting when recognition is requested: a silence check after
                    // 20000 ms and a forced stop after 60000 ms.
                    handler.postDelayed(silentTimeoutTask, SILENT_TIMEOUT)
                    handler.postDelayed(maxDurationTask, TIMEOUT)
                }
            } catch (e: IllegalStateException) {
                setState(RecognitionState.ErrorState(ErrorCode.Others, -1))
                callback?.invoke(false)
            }
        }

        /**
         * Moves the blocking wait onto the session executor, so the calling thread, which may hold
         * the session lock, is not blocked.
         */
        private fun blockOnIoThread(future: Future<*>, block: () -> Unit) {
            executor.submit { blockUntilDone(future, block) }
        }

        /**
         * Waits on the future, ignoring its result and exceptions, then runs block only when the
         * future finished without being cancelled.
         */
        private fun blockUntilDone(future: Future<*>, block: () -> Unit) {
            Log.d(TAG, "blockOnIOThread")
            while (true) {
                try {
                    // Blocks until the future completes; an exception here still counts as
                    // completion.
                    future.get()
                } catch (error: Throwable) {
                    // only completion matters, the result and failures are ignored
                }
                // A cancelled future skips block; this is how a cancelled autoStop recognition
                // avoids setting Idle.
                if (!future.isCancelled) {
                    if (!future.isDone) {
                        Log.e(TAG, "blockOnIOThread error")
                        continue
                    }
                    block()
                }
                Log.d(TAG, "release IOThread")
                return
            }
        }

        private fun newAzureThread(r: Runnable): Thread {
            return Thread(r).also { it.name = "AzureASR" }
        }

        /**
         * Text from finished utterances; each partial or final result is appended to it, so
         * resultData always shows the whole transcript so far.
         */
        private var accumulatedText = ""
        private var lastResult = AzureResult()

        /**
         * Partial result: for example, accumulated "Hello." with partial "How" posts "Hello.How",
         * and accumulatedText itself does not change.
         */
        private fun onRecognizing(sender: Any?, e: SpeechRecognitionEventArgs) {
            Log.i(TAG, "recognizing event: $e")
            val text = accumulatedText + e.result.text
            lastResult = AzureResult(
                e.result.resultId,
                text,
                e.result.duration,
                e.result.offset,
                e.result.reason
            )
            // postValue lets this SDK callback thread update the value, which is then delivered on
            // the main thread.
            resultData().postValue(lastResult)
        }

        /**
         * Fired 20000 ms after start; stops only if the session is still recording and no text has
         * arrived yet.
         */
        private fun onSilentTimeout() {
            if (currentState() is RecognitionState.RecordingState) {
                if (resultData().value?.text.isNullOrBlank()) {
                    Log.e(TAG, "timeout with silent. stop record")
                    stopRecord(true)
                }
            }
        }

        /**
         * Fired 60000 ms after start; the error is stored in pendingError and applied by
         * onSessionStopped instead of being set here.
         */
        private fun onMaxDuration() {
            if (currentState() is RecognitionState.RecordingState) {
                Log.e(TAG, "timeout. stop record")
                pendingError = RecognitionState.ErrorState(ErrorCode.ErrorTooLong, -1)
                stopRecord(true)
            }
        }

        /**
         * Final result for one utterance: the same concatenation as onRecognizing, after which the
         * combined text becomes the new accumulatedText.
         */
        private fun onRecognized(sender: Any?, e: SpeechRecognitionEventArgs) {
            Log.i(TAG, "recognized event: $e")
            val text = accumulatedText + e.result.text
            lastResult = AzureResult(
                e.result.resultId,
                text,
                e.result.duration,
                e.result.offset,
                e.result.reason
            )
            resultData().postValue(lastResult)
            accumulatedText = lastResult.text

            if (mode == 2) {
                if (currentState() != RecognitionState.IdleState) {
                    setState(RecognitionState.ErrorState(ErrorCode.ErrorQPS, -1))
                }
                stopRecord(false)
            }
        }

        /**
         * A cancel event turns the SDK error code into an error state unless the session is
         * already idle, then stops the session.
         */
        private fun onCanceled(sender: Any?, e: SpeechRecognitionCanceledEventArgs) {
            Log.i(TAG, "canceled event: $e")
            if (currentState() != RecognitionState.IdleState) {
                setState(ErrorMapper.map(e.errorCode))
            }
            stopRecord(true)
        }

        /**
         * Posts the SDK session id and enters Recording only once, even if the event repeats.
         */
        private fun onSessionStarted(sender: Any?, e: SessionEventArgs) {
            Log.i(TAG, "session started: $e")
            sessionIdData().postValue(e.sessionId)
            if (currentState() !is RecognitionState.RecordingState) {
                setState(RecognitionState.RecordingState)
            }
        }

        /**
         * Stops first, which is a no-op when the stop is already done or running, then settles a
         * state that is still Recording.
         */
        private fun onSessionStopped(sender: Any?, e: SessionEventArgs) {
            Log.i(TAG, "session stopped: $e")
            stopRecord(true)
            if (currentState() is RecognitionState.RecordingState) {
                when {
                    // A stored error such as ErrorTooLong takes priority over the empty-text
                    // check.
                    pendingError != null -> {
                        setState(pendingError!!)
                    }
                    // A session that ends with no text is reported as ErrorSilent instead of Idle.
                    resultData().value?.text.isNullOrBlank() -> {
                        setState(RecognitionState.ErrorState(ErrorCode.ErrorSilent, -1))
                    }
                    else -> {
                        setState(RecognitionState.IdleState)
                    }
                }
            }
            // Cleared so a stored error does not carry over to the next session.
            pendingError = null
        }

        private fun onSpeechStartDetected(sender: Any?, e: RecognitionEventArgs) {
            Log.i(TAG, "speechStartDetected: $e")
        }

        private fun onSpeechEndDetected(sender: Any?, e: RecognitionEventArgs) {
            Log.i(TAG, "speechEndDetected: $e")
        }

        /**
         * Acts only while a start is pending or the stream is active; a stop already running
         * queues the callback, and a session already stopped answers true at once.
         */
        override fun stopRecord(stopEngine: Boolean, callback: ((Boolean) -> Unit)?) {
            synchronized(this) {
                val stopping = (stopCallbacks != null)
                Log.i(TAG, "stopRecord stopEngine=$stopEngine, stopping=$stopping")
                when {
                    stopping -> {
                        callback?.let { stopCallbacks!!.add(it) }
                    }
                    startCallbacks != null || audioStream?.isActive() == true -> {
                        stopCallbacks = mutableListOf<(Boolean) -> Unit>().apply {
                            callback?.let { add(it) }
                        }
                        // Stops audio capture, then answers every queued stop callback with true
                        // and clears the list.
                        val callbackAll: () -> Unit = {
                            audioStream?.stop()

                            synchronized(this) {
                                stopCallbacks?.forEach { callback -> callback(true) }
                                stopCallbacks = null
                            }
                        }
                        // recognizeFuture.cancel makes the waiting thread skip its idle update.
                        // The stop then completes immediately on the calling thread; a start
                        // still waiting for its token is interrupted when the token arrives.
                        if (autoStop) {
                            // If the start is still waiting for its token, the flag makes the
                            // authorize callback abort it.
                            if (startCallbacks != null) {
                                cancelPending = true
                            }
                            recognizeFuture?.cancel(true)
                            callbackAll()
                        } else {
                            // Clears both timers and every other pending message on this handler.
                            handler.removeCallbacksAndMessages(null)
                            // The stop callbacks run on the worker thread once the SDK confirms
                            // the stop.
                            recognizer?.stopContinuousRecognitionAsync()?.also {
                                blockOnIoThread(it, callbackAll)
                            } ?: run {
                                // No recognizer means the start is still authorizing: the start is
                                // marked for abort and the token request is cancelled;
                                // stopCallbacks stay set until the authorize callback answers
                                // them.
                                if (startCallbacks != null) {
                                    cancelPending = true
                                }
                                authRequest?.cancel()
                            }
                        }
                    }
                    else -> callback?.invoke(true) // 已经关闭，返回 true
                }
            }
        }

        /**
         * Refuses to pause while a stop is running and answers false; in every other case the base
         * class handles the pause.
         */
        override fun pauseRecord(callback: ((Boolean) -> Unit)?) {
            synchronized(this) {
                if (stopCallbacks != null) {
                    callback?.invoke(false)
                    Log.i(TAG, "No need to pause")
                    return
                }
            }
            super.pauseRecord(callback)
        }

        override fun release() {
            // Settles the state before stopping, with the same empty-text rule as
            // onSessionStopped.
            if (currentState() is RecognitionState.RecordingState) {
                if (resultData().value?.text.isNullOrBlank())
                    setState(RecognitionState.ErrorState(ErrorCode.ErrorSilent, -1))
                else
                    setState(RecognitionState.IdleState)
            }
            // Resources are freed in the stop callback, so they are closed only after the stop has
            // finished, or at once when nothing was running.
            stopRecord(true) {
                handler.removeCallbacksAndMessages(null)
                recognizer?.close()
                recognizer = null
                audioStream?.close()
                audioStream = null
                // Waits already queued still run after shutdown, but the executor accepts no new
                // tasks, so the session cannot be started again.
                executor.shutdown()
                Log.i(TAG, "destroy")
            }
        }
    }

    /**
     * Each call builds a new session, and all sessions share this service's token cache and
     * request queue.
     */
    override fun newInstance(context: Context, autoStop: Boolean): RecognitionSession {
        return RecognitionSession(context, autoStop)
    }

    /**
     * 提前获取令牌
     */
    override fun tryPreAuthorize() {
        // Fills the token cache ahead of the first session; the result is only logged.
        authorize(PreAuthorizeLogger)
    }

    private object PreAuthorizeLogger : ((String?, Throwable?) -> Unit) {
        /**
         * Logs the result; this logger neither stores nor returns the token.
         */
        override fun invoke(token: String?, error: Throwable?) {
            Log.i(TAG, "tryPreAuthorize. error = $error")
        }
    }

    /**
     * @param callback 如果缓存中有令牌，则是当前线程，否则不确定
     */
    private fun authorize(callback: (String?, Throwable?) -> Unit) {
        // The cached token is used only if it stays valid for more than 3 more minutes: with
        // expiresIn 600 and stored at time T, it serves requests until T+420000 ms.
        cacheToken.get()?.let { (data, time) ->
            if (time + TimeUnit.SECONDS.toMillis(data.expiresIn().toLong()) >
                // 预留 3 分钟操作时间
                (System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(3))) {
                Log.i(TAG, "authorize with cache token")
                callback(data.token(), null)
                return
            }
        }
        // Checks and creates requestingQueue under the service lock, so concurrent callers send
        // only one request.
        synchronized(this) {
            requestingQueue?.let {
                // add to queue & wait
                it += callback
            } ?: run { // request a new token
                requestingQueue = mutableListOf(callback)
                // A null request enqueues nothing and leaves requestingQueue set.
                val request = AzureServiceApi.Factory.create().requestToken()
                authRequest = request
                request?.enqueue(object : Callback<AzureServiceApi.TokenResponse> {
                    // A 200 response may still lack a token, so the body is checked before
                    // anything is cached.
                    override fun onResponse(call: Call<AzureServiceApi.TokenResponse>, response: SsResponse<AzureServiceApi.TokenResponse>) {
                        Log.i(TAG, "authorize success")
                        authRequest = null
                        val token = response.body()?.token()
                        if (token.isNullOrBlank()) {
                            callbackAll(null, IOException("token is null"))
                        } else {
                            // The stored time is when the response arrived, so the expiry is
                            // counted from here.
                            cacheToken.set(response.body() to System.currentTimeMillis())
                            callbackAll(token, null)
                        }
                    }

                    override fun onFailure(call: Call<AzureServiceApi.TokenResponse>, error: Throwable) {
                        Log.e(TAG, "authorize fail")
                        authRequest = null
                        // Failures, including a cancel from stopRecord, reach every queued caller
                        // with a null token.
                        callbackAll(null, error)
                    }
                })
            }
        }
    }

    /**
     * Takes the queue out under the lock and calls the callbacks outside it, so a callback that
     * calls authorize again starts a new request instead of joining the one that just finished.
     */
    private fun callbackAll(token: String?, error: Throwable?) {
        val queue = synchronized(this) {
            val pending = requestingQueue
            // clear requestingQueue before notifying callbacks
            requestingQueue = null
            pending
        }
        queue?.forEach { callback-> callback(token, error) }
    }

    /**
     * Timer lengths used by the continuous-mode session: SILENT_TIMEOUT is 20000 ms and TIMEOUT is
     * 60000 ms.
     */
    companion object {
        private const val TAG = "ASRService"
        /**
         * 长久未说话超时自动关闭
         */
        private val SILENT_TIMEOUT = TimeUnit.SECONDS.toMillis(20)
        /**
         * 1 分钟后自动关闭
         */
        private val TIMEOUT = TimeUnit.SECONDS.toMillis(60)
    }
}
