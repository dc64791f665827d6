package com.ss.android.gptapi.model

/** How a message was sent; [fromSuggestion] is true for a tapped welcome prompt. */
data class RequestOptions(val fromSuggestion: Boolean = false)
