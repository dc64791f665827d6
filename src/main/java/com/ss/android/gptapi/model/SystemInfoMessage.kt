package com.ss.android.gptapi.model

/** A system notice in the chat list; a String is shown as markdown. */
class SystemInfoMessage(val content: CharSequence?)
