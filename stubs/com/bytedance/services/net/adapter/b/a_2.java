// Stand-in for the maker's debug network channel switch: an on/off flag and a channel name, kept in SharedPreferences.
package com.bytedance.services.net.adapter.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.ss.android.common.app.AbsApplication;

public class a_2 {
    private static final a_2 sInstance = new a_2();
    private boolean mOpen;
    private String mChannel;

    public static a_2 a() {
        return sInstance;
    }

    private static SharedPreferences prefs() {
        return AbsApplication.getInst().getSharedPreferences("net_adapter_channel", Context.MODE_PRIVATE);
    }

    /** The saved switch and channel. */
    public Pair<Boolean, String> b() {
        SharedPreferences prefs = prefs();
        return new Pair<>(prefs.getBoolean("open", false), prefs.getString("channel", null));
    }

    /** Applies and saves the switch and channel. */
    public synchronized void a(boolean open, String channel) {
        mOpen = open;
        mChannel = channel;
        prefs().edit().putBoolean("open", open).putString("channel", channel).apply();
    }
}
