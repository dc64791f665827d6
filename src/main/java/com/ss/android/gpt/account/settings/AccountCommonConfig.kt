/*
 * Holds the account settings config that Gson fills from JSON, with enableLoginList read from
 * "enable_login_list" and empty when the JSON omits it.
 */
package com.ss.android.gpt.account.settings

import com.bytedance.news.common.settings.api.annotation.IDefaultValueProvider
import com.google.gson.annotations.SerializedName

class AccountCommonConfig : IDefaultValueProvider<AccountCommonConfig> {

    @SerializedName("enable_login_list")
    var enableLoginList: List<String> = emptyList()
        /**
         * Only Gson (through reflection) or code in this class can change the list.
         */
        private set

    override fun create(): AccountCommonConfig = createDefault()

    fun createDefault(): AccountCommonConfig {
        return AccountCommonConfig()
    }

}
