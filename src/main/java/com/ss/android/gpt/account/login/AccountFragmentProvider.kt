/*
 * Exposes the single AccountFragmentFactory object through the companion's factory property.
 */
package com.ss.android.gpt.account.login

interface AccountFragmentProvider {
    companion object {
        val factory: AccountFragmentFactory = AccountFragmentFactory
    }
}
