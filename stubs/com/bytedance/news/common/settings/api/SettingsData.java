// Stand-in for the maker's settings data: the app settings JSON, the experiment ids per key and the update token.
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class SettingsData {
    private final JSONObject mAppSettings;
    private final JSONObject mVidInfo;
    private final String mToken;

    public SettingsData(JSONObject appSettings, JSONObject vidInfo, String token) {
        mAppSettings = appSettings;
        mVidInfo = vidInfo;
        mToken = token == null ? "" : token;
    }

    public JSONObject getAppSettings() {
        return mAppSettings;
    }

    public JSONObject getVidInfo() {
        return mVidInfo;
    }

    public String getToken() {
        return mToken;
    }
}
