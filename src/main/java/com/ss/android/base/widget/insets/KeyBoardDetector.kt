package com.ss.android.base.widget.insets

import androidx.activity.ComponentActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max

/** Follows the soft keyboard of one activity through its window insets. */
class KeyBoardDetector private constructor(activity: ComponentActivity) {

    interface OnKeyboardChangedListener {
        fun onKeyboardHeightChanged(height: Int, isVisible: Boolean)
        fun onKeyboardVisibilityChanged(isVisible: Boolean)
    }

    private val listeners = CopyOnWriteArrayList<OnKeyboardChangedListener>()
    private var height = 0
    private var visible = false

    init {
        ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView) { view, insets ->
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            onInsets(max(ime - bars, 0), insets.isVisible(WindowInsetsCompat.Type.ime()))
            ViewCompat.onApplyWindowInsets(view, insets)
        }
    }

    fun addListener(listener: OnKeyboardChangedListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: OnKeyboardChangedListener) {
        listeners.remove(listener)
    }

    private fun onInsets(newHeight: Int, isVisible: Boolean) {
        if (newHeight != height) {
            height = newHeight
            listeners.forEach { it.onKeyboardHeightChanged(newHeight, isVisible) }
        }
        if (isVisible != visible) {
            visible = isVisible
            listeners.forEach { it.onKeyboardVisibilityChanged(isVisible) }
        }
    }

    companion object {
        private val detectors = WeakHashMap<ComponentActivity, KeyBoardDetector>()

        /** The activity's one detector. */
        @JvmStatic
        fun from(activity: ComponentActivity): KeyBoardDetector =
            detectors.getOrPut(activity) { KeyBoardDetector(activity) }
    }
}
