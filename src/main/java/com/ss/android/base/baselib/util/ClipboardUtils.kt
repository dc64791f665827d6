/*
 * Copies a string to the system clipboard as plain text under the given label. Returns true when
 * the clip is set, and false when no ClipboardManager is obtained or setting it throws.
 */
@file:JvmName("ClipboardUtils")

package com.ss.android.base.baselib.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.ss.android.common.app.AbsApplication

fun String.copyToClipboard(label: String): Boolean {
    // The as? cast turns a null or non-clipboard service into an early false.
    val clipboard = AbsApplication.getInst().getSystemService(Context.CLIPBOARD_SERVICE)
        as? ClipboardManager ?: return false
    val clip = ClipData.newPlainText(label, this)
    // a failing setPrimaryClip is reported as false instead of throwing
    return try {
        clipboard.setPrimaryClip(clip)
        true
    } catch (e: Exception) {
        false
    }
}
