// Stand-in for the maker's settings ensure wrapper: reports unexpected states to the log.
package com.bytedance.news.common.settings.internal;

import android.util.Log;

import com.bytedance.services.apm.api.IEnsure;

import java.util.Map;

public class IEnsureWrapper implements IEnsure {
    private static final IEnsure sEnsure = new IEnsureWrapper();

    public static IEnsure getInstance() {
        return sEnsure;
    }

    @Override
    public void ensureNotReachHere(Throwable t, String message) {
        Log.w("SettingsEnsure", message, t);
    }

    @Override
    public void ensureNotReachHere(String message, Map<String, String> extra) {
        Log.w("SettingsEnsure", message + " " + extra);
    }

    @Override
    public void ensureNotReachHere(String message) {
        Log.w("SettingsEnsure", message);
    }
}
