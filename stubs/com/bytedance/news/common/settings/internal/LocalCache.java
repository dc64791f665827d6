// Stand-in for the maker's settings local cache: the last fetched settings data, kept in SharedPreferences.
package com.bytedance.news.common.settings.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.api.SettingsData;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalCache {
    private final SharedPreferences mSp;

    private LocalCache(Context context) {
        mSp = context.getSharedPreferences("settings_local_cache", Context.MODE_PRIVATE);
    }

    /** A view over the app's SharedPreferences; Android keeps them cached. */
    public static LocalCache getInstance(Context context) {
        return new LocalCache(context.getApplicationContext());
    }

    /** The stored data for id, or null when none was fetched yet. */
    public SettingsData getLocalSettingsData(String id) {
        String raw = mSp.getString("data_" + id, null);
        if (raw == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(raw);
            return new SettingsData(json.optJSONObject("settings"), json.optJSONObject("vid_info"), json.optString("token"));
        } catch (JSONException e) {
            return null;
        }
    }

    public void saveLocalSettingsData(String id, SettingsData data) {
        JSONObject json = new JSONObject();
        try {
            json.put("settings", data.getAppSettings());
            json.put("vid_info", data.getVidInfo());
            json.put("token", data.getToken());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mSp.edit().putString("data_" + id, json.toString())
                .putLong("time_" + id, System.currentTimeMillis()).apply();
    }

    public long getLastSaveTime(String id) {
        return mSp.getLong("time_" + id, 0L);
    }
}
