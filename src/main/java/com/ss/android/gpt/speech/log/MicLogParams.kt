package com.ss.android.gpt.speech.log

import org.json.JSONObject

/** What the microphone permission logs carry: the page asking, and extra params for the dialog events. */
class MicLogParams(val page: String?, val extra: JSONObject? = null)
