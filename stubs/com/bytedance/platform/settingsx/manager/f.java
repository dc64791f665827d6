// Stand-in for settings-x's key lookup: whether a key's value is read through SettingsManager instead of settings-x.
package com.bytedance.platform.settingsx.manager;

import android.content.Context;

import com.ss.android.common.app.AbsApplication;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class f {
    private static final ThreadLocal<Set<String>> REDIRECTED = ThreadLocal.withInitial(HashSet::new);

    /**
     * True for a key listed in the string set "settings_manager_keys" of the "settingsx_config"
     * preferences. SettingsManager.obtain2 answers with the same $$ImplX class, so the read that a
     * true answer starts there gets false on this thread and reads the settings-x store.
     */
    public static boolean a(String key) {
        if (REDIRECTED.get().remove(key)) {
            return false;
        }
        boolean viaManager = AbsApplication.getInst().getSharedPreferences("settingsx_config", Context.MODE_PRIVATE)
                .getStringSet("settings_manager_keys", Collections.<String>emptySet()).contains(key);
        if (viaManager) {
            REDIRECTED.get().add(key);
        }
        return viaManager;
    }
}
