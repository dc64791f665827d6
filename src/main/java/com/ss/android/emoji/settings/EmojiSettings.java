package com.ss.android.emoji.settings;

import com.bytedance.news.common.settings.api.annotation.ISettings;

/** Server emoji settings; SettingsManager.obtain2 gives its settings-x implementation. */
public interface EmojiSettings extends ISettings {
    /** Drops the values read so far, so the next read sees the store. */
    void updateSettings();

    /** The UGC base config, "" when the settings hold none. */
    String getUgcSettings();
}
