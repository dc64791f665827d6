/*
 * Declares the settings group kept under the "account_settings" storage key.
 */
package com.ss.android.gpt.account.settings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(storageKey = "account_settings")
interface AccountSettings : ISettings {
    fun getAccountCommonConfig(): AccountCommonConfig?
}
