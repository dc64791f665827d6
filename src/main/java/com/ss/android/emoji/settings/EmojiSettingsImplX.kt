/*
 * Serves the "tt_ugc_base_config" string from stored settings through an in-memory cache. The init
 * block passes this interface to c_2 under "module_emoji_app_settings". getUgcSettings passes the
 * key to b_2.a and returns the SettingsManager instance's value when f.a returns true. Otherwise
 * it reads the stored string under a numeric node id and caches the converted result.
 * updateSettings() clears the cache so the next read loads the value again.
 */
package com.ss.android.emoji.settings

import com.bytedance.news.common.settings.SettingsManager
import com.bytedance.news.common.settings.api.SettingsData
import com.bytedance.platform.settingsx.manager.b_2
import com.bytedance.platform.settingsx.manager.c_2
import com.bytedance.platform.settingsx.manager.f
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

public class `EmojiSettings$$ImplX`(): EmojiSettings {
    public companion object {
        @JvmStatic
        public fun needCacheNodes(key : String?) : List<Int> {
            val list : MutableList<Int> = ArrayList<Int>()
            list.add(-1556611519)
            return list
        }
    }
    private val mCachedSettings : ConcurrentHashMap<String, Any> = ConcurrentHashMap<String, Any>()
    init {
        c_2.a("module_emoji_app_settings", EmojiSettings::class.java)
    }

    override fun updateSettings() {
        mCachedSettings.clear()
    }

    public override fun updateSettings(settingsData : SettingsData) {

    }

    override fun getUgcSettings(): String {
        b_2.a("tt_ugc_base_config")
        if (f.a("tt_ugc_base_config")) {
            val settings : EmojiSettings = SettingsManager.obtain2(EmojiSettings::class.java)
            return settings.getUgcSettings()
        }
        var obj : Any? = mCachedSettings.get("tt_ugc_base_config")
        if (null == obj) {
            val ob : String? = com.bytedance.platform.settingsx.d.b_2.a(-1556611519, "tt_ugc_base_config")
            if (null != ob) {
                try {
                    obj = com.bytedance.platform.settingsx.a.b_2.a(String::class.java).to(ob) as String
                } catch (e : Exception) {
                    // A missing or unconvertible value becomes "" and is cached as well, so it is
                    // not read again until updateSettings() clears the cache.
                    obj = ""
                }
            } else {
                obj = ""

            }
            if (null != obj) {
                mCachedSettings.set("tt_ugc_base_config", obj)
            }
        }
        return obj as String
    }

}
