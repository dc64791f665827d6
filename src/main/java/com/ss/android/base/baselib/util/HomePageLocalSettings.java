package com.ss.android.base.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.common.app.AbsApplication;

/**
 * Home page values kept on the device.
 */
public class HomePageLocalSettings {
    private static volatile HomePageLocalSettings sInstance;
    private final SharedPreferences prefs;

    private HomePageLocalSettings(Context context) {
        prefs = context.getSharedPreferences("home_page_local_settings", Context.MODE_PRIVATE);
    }

    public static HomePageLocalSettings getInstance() {
        if (sInstance == null) {
            synchronized (HomePageLocalSettings.class) {
                if (sInstance == null) {
                    sInstance = new HomePageLocalSettings(AbsApplication.getInst());
                }
            }
        }
        return sInstance;
    }

    public static HomePageLocalSettings instance() {
        return getInstance();
    }

    public int getLastVersionCode() {
        return prefs.getInt("last_version_code", 0);
    }

    public void setLastVersionCode(int versionCode) {
        prefs.edit().putInt("last_version_code", versionCode).apply();
    }

    public int getTimesForCreatingHomepage() {
        return prefs.getInt("times_for_creating_homepage", 0);
    }

    public void setTimesForCreatingHomepage(int times) {
        prefs.edit().putInt("times_for_creating_homepage", times).apply();
    }

    public boolean isNotificationPermissionShown() {
        return prefs.getBoolean("notification_permission_shown", false);
    }

    public void setNotificationPermissionShown(boolean shown) {
        prefs.edit().putBoolean("notification_permission_shown", shown).apply();
    }
}
