/*
 * Posts runnables to one main-thread Handler, tied to a lifecycle owner. Nothing is posted once
 * the owner is destroyed, the pending runnable is removed on destroy, and the state is checked
 * again when it finally runs. postWhenLiveActive does the same for the owner a LiveData currently
 * holds, and does nothing when that value is null.
 */
@file:JvmName("HandlerUtils")

package com.ss.android.base.baselib.util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

private val mainHandler: Handler = Handler(Looper.getMainLooper())

fun getMainHandler(): Handler = mainHandler

private fun runIfActive(lifecycleOwner: LifecycleOwner, action: Runnable) {
    if (lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
        action.run()
    }
}

/**
 * 延迟执行, 生命周期销毁前执行
 */
fun postWhenActive(lifecycleOwner: LifecycleOwner, delayMs: Long, action: Runnable) {
    // The wrapper, not action, is posted, so removeCallbacks later matches this exact instance.
    val runnable = Runnable { runIfActive(lifecycleOwner, action) }

    if (lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
        // A zero or negative delay posts to the end of the queue at once.
        if (delayMs <= 0) {
            mainHandler.post(runnable)
        } else {
            mainHandler.postDelayed(runnable, delayMs)
        }

        // Removes the pending wrapper when the owner reaches onDestroy, so a long delay does not
        // outlive the owner.
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                mainHandler.removeCallbacks(runnable)
            }
        })
    }
}

/**
 * 延迟执行, 生命周期销毁前执行
 */
fun postWhenLiveActive(ownerLiveData: LiveData<LifecycleOwner>, delayMs: Long, action: Runnable) {
    ownerLiveData.value?.run {
        postWhenActive(
            this,
            delayMs,
            action
        )
    }
}
