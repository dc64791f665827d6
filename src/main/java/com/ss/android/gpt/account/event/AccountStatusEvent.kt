/*
 * Event value wrapping one AccountStatus, with data-class equality and copy.
 */
package com.ss.android.gpt.account.event

data class AccountStatusEvent(
    val status: AccountStatus
)
