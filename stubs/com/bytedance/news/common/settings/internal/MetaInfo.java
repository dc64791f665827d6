// Stand-in for the maker's settings meta info: versions, update tokens and migration marks per settings key.
package com.bytedance.news.common.settings.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.api.SettingsData;

public class MetaInfo {
    private final Context mContext;
    private final SharedPreferences mSp;

    private MetaInfo(Context context) {
        mContext = context;
        mSp = context.getSharedPreferences("settings_meta_info", Context.MODE_PRIVATE);
    }

    /** A view over the app's SharedPreferences; Android keeps them cached. */
    public static MetaInfo getInstance(Context context) {
        return new MetaInfo(context.getApplicationContext());
    }

    public int getSettingsVersion(String key) {
        return mSp.getInt("version_" + key, 0);
    }

    public void setSettingsVersion(String key, int version) {
        mSp.edit().putInt("version_" + key, version).apply();
    }

    /** True when the local data for id carries another token than the one key was last updated with. */
    public boolean needUpdate(String key, String id) {
        SettingsData data = LocalCache.getInstance(mContext).getLocalSettingsData(id);
        return data != null && !data.getToken().equals(mSp.getString("token_" + key, null));
    }

    public boolean isOneSpMigrateDone(String key) {
        return mSp.getBoolean("migrated_" + key, false);
    }

    public void setOneSpMigrateDone(String key) {
        mSp.edit().putBoolean("migrated_" + key, true).apply();
    }

    public void setStorageKeyUpdateToken(String key, String token) {
        mSp.edit().putString("token_" + key, token).apply();
    }
}
