/*
 * The kinds of account change that an AccountStatusEvent carries.
 */
package com.ss.android.gpt.account.event

enum class AccountStatus {
    LOGIN, LOGOUT, USER_INFO_REFRESH
}
