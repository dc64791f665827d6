/*
 * Checks the generated EmojiLocalSettings and EmojiSettings implementations against
 * SharedPreferences. The last-use list is read from the old module_emoji_local_settings store
 * until b_2.a is called with that key, and new values are written to both stores. The UGC config
 * stays cached until updateSettings runs, and keys listed in settingsx_config return the values
 * passed to b_2.a.
 */
package com.ss.android.emoji.settings

import android.content.Context
import com.bytedance.platform.settingsx.d.b_2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EmojiSettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun prefs(name: String) = app.getSharedPreferences(name, Context.MODE_PRIVATE)
    private val oldStore = prefs("module_emoji_local_settings")

    @Test
    fun lastUseListMigratesOnceAndWritesBothStores() {
        assertEquals("", `EmojiLocalSettings$$ImplX`().getEmojiLastUseList())

        oldStore.edit().putString("emoji_last_use_list", "smile,cry").commit()
        assertEquals("smile,cry", `EmojiLocalSettings$$ImplX`().getEmojiLastUseList())

        // Once recorded, the key is never taken from the old store again.
        b_2.a(193942187, "emoji_last_use_list", null, null)
        oldStore.edit().putString("emoji_last_use_list", "wink").commit()
        assertEquals("", `EmojiLocalSettings$$ImplX`().getEmojiLastUseList())

        val settings: EmojiLocalSettings = `EmojiLocalSettings$$ImplX`()
        settings.setEmojiLastUseList("heart")
        assertEquals("heart", settings.getEmojiLastUseList())
        // A value that is set is read back and also written to the old store.
        assertEquals("heart", oldStore.getString("emoji_last_use_list", null))
    }

    @Test
    fun ugcSettingsAreCachedUntilUpdate() {
        val settings = `EmojiSettings$$ImplX`()
        assertEquals("", settings.getUgcSettings())
        b_2.a(-1556611519, "tt_ugc_base_config", "{\"a\":1}", "{\"a\":1}")
        // The getter keeps returning its earlier empty value until updateSettings runs.
        assertEquals("", settings.getUgcSettings())
        settings.updateSettings()
        assertEquals("{\"a\":1}", settings.getUgcSettings())
    }

    @Test
    fun keysServedBySettingsManagerAreReadThroughIt() {
        prefs("settingsx_config").edit()
            .putStringSet("settings_manager_keys", setOf("tt_ugc_base_config", "module_emoji_local_settings>emoji_last_use_list"))
            .commit()
        b_2.a(-1556611519, "tt_ugc_base_config", "v", "v")
        b_2.a(193942187, "emoji_last_use_list", "w", "w")
        assertEquals("v", `EmojiSettings$$ImplX`().getUgcSettings())
        assertEquals("w", `EmojiLocalSettings$$ImplX`().getEmojiLastUseList())
    }
}
