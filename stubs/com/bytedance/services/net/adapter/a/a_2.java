// Stand-in for the maker's network environment switch: BOE (test environment) on or off, kept in SharedPreferences.
package com.bytedance.services.net.adapter.a;

import android.content.Context;

import com.ss.android.common.app.AbsApplication;

public class a_2 {
    public static final String PREFS = "net_adapter_env";
    private static final a_2 sInstance = new a_2();

    public static a_2 a() {
        return sInstance;
    }

    /** Whether the BOE environment is on. */
    public boolean b() {
        return AbsApplication.getInst().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("boe", false);
    }
}
