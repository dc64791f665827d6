/*
 * Gson-mapped settings block for the chat page. The field initialisers are the values used when a
 * key is missing: input bar style 0 and internet search off by default.
 */
package com.ss.android.gptapi;

import com.google.gson.annotations.SerializedName;

/**
 * App settings key "chat_common_config". The notification threshold stays -1 until settings arrive.
 */
public class ChatCommonConfig {
    /**
     * Gson fills each field by its serialized name, not by the Java field name.
     */
    @SerializedName("input_bar_style")
    private int inputBarStyle = 0;
    @SerializedName("notification_threshold")
    private int notificationThreshold = -1;
    @SerializedName("internet_search_enabled_by_default")
    private boolean internetSearchEnabledByDefault = false;

    public int inputBarStyle() {
        return inputBarStyle;
    }

    public int notificationThreshold() {
        return notificationThreshold;
    }

    public boolean isInternetSearchEnabledByDefault() {
        return internetSearchEnabledByDefault;
    }
}
