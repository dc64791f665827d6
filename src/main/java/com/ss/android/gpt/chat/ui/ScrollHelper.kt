package com.ss.android.gpt.chat.ui

import androidx.recyclerview.widget.RecyclerView

/** Scrolls the chat list to its last item. */
class ScrollHelper(private val list: RecyclerView) {
    fun scrollToBottom() {
        val count = list.adapter?.itemCount ?: 0
        if (count > 0) list.scrollToPosition(count - 1)
    }
}
