// Stand-in for settings-x's old local store: the SharedPreferences file named after a settings node.
package com.bytedance.platform.settingsx.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.common.app.AbsApplication;

/**
 * Keeps strings in the private SharedPreferences file named by the constructor argument.
 */
public class a_2 extends com.bytedance.platform.settingsx.a_2 {
    private final String name;

    public a_2(String name) {
        this.name = name;
    }

    private SharedPreferences prefs() {
        return AbsApplication.getInst().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public boolean e(String key) {
        return prefs().contains(key);
    }

    @Override
    public String d(String key) {
        return prefs().getString(key, null);
    }

    @Override
    public void a(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
