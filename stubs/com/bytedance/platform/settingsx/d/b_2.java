// Stand-in for settings-x's value store: one SharedPreferences file per settings node id, values kept as text.
package com.bytedance.platform.settingsx.d;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.common.app.AbsApplication;

public class b_2 {
    private static SharedPreferences node(int node) {
        return AbsApplication.getInst().getSharedPreferences("settingsx_node_" + node, Context.MODE_PRIVATE);
    }

    /** A local settings value, null when absent. */
    public static String b(int node, String key) {
        return node(node).getString(key, null);
    }

    /** A server settings value, null when absent. */
    public static String a(int node, String key) {
        return node(node).getString(key, null);
    }

    /** Stores value under key (null removes it); raw is the caller's unconverted text, not stored apart. */
    public static void a(int node, String key, String value, String raw) {
        node(node).edit().putString(key, value).apply();
    }
}
