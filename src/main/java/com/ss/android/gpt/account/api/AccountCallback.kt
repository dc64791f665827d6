/*
 * Callback whose two methods have empty defaults, so an implementer overrides only the ones it
 * needs.
 */
package com.ss.android.gpt.account.api

import android.content.Context

interface AccountCallback {
    fun onAttach() {}

    fun onAttachContext(context: Context) {}

}
