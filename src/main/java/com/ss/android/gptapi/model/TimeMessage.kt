package com.ss.android.gptapi.model

/** A time label in the chat list; [time] in epoch millis. */
class TimeMessage(val time: Long)
