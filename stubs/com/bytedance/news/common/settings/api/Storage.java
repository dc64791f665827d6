// Stand-in for the maker's settings storage interface (SettingsManager gives one over SharedPreferences).
package com.bytedance.news.common.settings.api;

public interface Storage {
    void putString(String key, String value);

    void apply();

    boolean contains(String key);

    String getString(String key);
}
