package com.ss.android.emoji.settings;

/** Local emoji settings; SettingsManager.obtain2 gives its settings-x implementation. */
public interface EmojiLocalSettings {
    /** The last used emoji list, "" when nothing is stored. */
    String getEmojiLastUseList();

    void setEmojiLastUseList(String value);
}
