/*
 * Reads and writes the emoji last-use list string under the key "emoji_last_use_list". A read
 * first asks f.a about the prefixed key and, when it returns true, takes the value from the
 * instance SettingsManager returns. Otherwise it reads from b_2 under a fixed numeric id. On a
 * miss it copies the value once from mMigration and marks the key in the mMigrationRecorder
 * preferences so the copy is not repeated. Writes go to both b_2 and mMigration.
 */
package com.ss.android.emoji.settings

import android.content.SharedPreferences
import com.bytedance.news.common.settings.SettingsManager
import com.bytedance.platform.settingsx.d.b_2
import com.bytedance.platform.settingsx.manager.c_2
import com.bytedance.platform.settingsx.manager.f
import java.util.concurrent.ConcurrentHashMap

public class `EmojiLocalSettings$$ImplX`(): EmojiLocalSettings {
    private val mCachedSettings : ConcurrentHashMap<String, Any> = ConcurrentHashMap<String, Any>()
    private val mMigrationRecorder : SharedPreferences = c_2.a()
    private val mMigrationRecorderEdit : SharedPreferences.Editor = mMigrationRecorder.edit()
    private val mMigration : com.bytedance.platform.settingsx.a_2 = com.bytedance.platform.settingsx.manager.a_2("module_emoji_local_settings")

    override fun getEmojiLastUseList(): String {
        if (f.a("module_emoji_local_settings>emoji_last_use_list")) {
            val settings : EmojiLocalSettings = SettingsManager.obtain2(EmojiLocalSettings::class.java)
            return settings.getEmojiLastUseList()
        }
        var s : String? = b_2.b(193942187, "emoji_last_use_list")
        if (null == s) {
            // Once the recorder holds the key, a missing value is returned as an empty string
            // instead of being migrated again.
            if (mMigrationRecorder.contains("module_emoji_local_settings>emoji_last_use_list")) {
                return ""
            }
            if (mMigration.e("emoji_last_use_list")) {
                s = mMigration.d("emoji_last_use_list")
                // Recording the key before storing the value keeps later misses from reading
                // mMigration again.
                mMigrationRecorderEdit.putString("module_emoji_local_settings>emoji_last_use_list", "").apply()
                b_2.a(193942187, "emoji_last_use_list", s , s)
            }
        }
        if (null == s) {
            return ""
        }

        try {
            // A conversion failure falls through to the empty-string return below.
            return com.bytedance.platform.settingsx.a.b_2.a(String::class.java).to(s) as String
        } catch (e : Exception) {

        }
        return ""
    }

    override fun setEmojiLastUseList(value: String) {
        var realStr : String? = null
        try {
            realStr = com.bytedance.platform.settingsx.a.b_2.a(String::class.java).from(value)
        } catch (e : Exception) {

        }

        // If the conversion above threw, null is stored in both places.
        b_2.a(193942187, "emoji_last_use_list", realStr , realStr)
        mMigration.a("emoji_last_use_list", realStr)
    }
}
