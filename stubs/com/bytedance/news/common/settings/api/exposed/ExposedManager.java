// Stand-in for the maker's settings exposure manager: collects the experiment ids of the settings keys read.
package com.bytedance.news.common.settings.api.exposed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.news.common.settings.internal.GlobalConfig;
import com.bytedance.news.common.settings.internal.LocalCache;

import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

public class ExposedManager {
    private static ExposedManager sInstance;
    private static final long sStartTime = SystemClock.elapsedRealtime();
    private final Context mContext;
    private final Set<String> mExposedVids = new LinkedHashSet<>();

    private ExposedManager(Context context) {
        mContext = context;
    }

    public static synchronized ExposedManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new ExposedManager(app);
        }
        return sInstance;
    }

    /** Each settings interface keeps its own SharedPreferences here, never one shared file. */
    public static boolean isUseOneSpForAppSettingsStatic() {
        return false;
    }

    /** A key read before any settings data arrived is worth reporting. */
    public static boolean needsReporting(String key) {
        Context context = GlobalConfig.getContext();
        return context != null && LocalCache.getInstance(context).getLocalSettingsData("") == null;
    }

    /** Milliseconds since settings were first used in this process. */
    public static long getSettingsUsingTime() {
        return SystemClock.elapsedRealtime() - sStartTime;
    }

    public void markExposed(String key) {
        SettingsData data = LocalCache.getInstance(mContext).getLocalSettingsData("");
        JSONObject vidInfo = data == null ? null : data.getVidInfo();
        String vid = vidInfo == null ? "" : vidInfo.optString(key);
        if (!TextUtils.isEmpty(vid)) {
            synchronized (mExposedVids) {
                mExposedVids.add(vid);
            }
        }
    }

    /** The exposed experiment ids joined by commas, or null when none. */
    public String getExposedVids() {
        synchronized (mExposedVids) {
            return mExposedVids.isEmpty() ? null : TextUtils.join(",", mExposedVids);
        }
    }
}
