/*
 * Lint-checked input modes, TEXT 1 and VOICE 2. With SOURCE retention only the ints reach runtime.
 */
package com.ss.android.gptapi

import androidx.annotation.IntDef

/** How the chat page's input starts: typing or speaking. */
@IntDef(KeyboardMode.TEXT, KeyboardMode.VOICE)
@Retention(AnnotationRetention.SOURCE)
annotation class KeyboardMode {
    companion object {
        const val TEXT = 1
        const val VOICE = 2
    }
}
