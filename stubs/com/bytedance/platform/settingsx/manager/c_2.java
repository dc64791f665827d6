// Stand-in for settings-x's manager: the migration record, and server settings nodes filled on each settings update.
package com.bytedance.platform.settingsx.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bytedance.news.common.settings.SettingsManager;
import com.bytedance.news.common.settings.SettingsUpdateListener;
import com.bytedance.news.common.settings.api.SettingsData;
import com.ss.android.common.app.AbsApplication;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class c_2 {
    private static final Map<String, SettingsUpdateListener> NODES = new ConcurrentHashMap<>();

    /** Records which "node>key" values were already migrated from the old store. */
    public static SharedPreferences a() {
        return AbsApplication.getInst().getSharedPreferences("settingsx_migration", Context.MODE_PRIVATE);
    }

    /**
     * Registers a server settings node: on each settings update every app settings key is
     * written to the store nodes that type's $$ImplX.needCacheNodes names, then the settings object
     * drops what it read before (updateSettings()).
     */
    public static void a(String node, final Class<?> type) {
        SettingsManager.registerListener(NODES.computeIfAbsent(node, key -> data -> store(type, data)), false);
    }

    private static void store(Class<?> type, SettingsData data) {
        JSONObject settings = data.getAppSettings();
        if (settings == null) {
            return;
        }
        try {
            Method nodes = Class.forName(type.getName() + "$$ImplX").getMethod("needCacheNodes", String.class);
            for (Iterator<String> it = settings.keys(); it.hasNext(); ) {
                String key = it.next();
                String value = String.valueOf(settings.opt(key));
                for (Object id : (List<?>) nodes.invoke(null, key)) {
                    com.bytedance.platform.settingsx.d.b_2.a((Integer) id, key, value, value);
                }
            }
            type.getMethod("updateSettings").invoke(SettingsManager.obtain2(type));
        } catch (ReflectiveOperationException e) {
            Log.w("SettingsX", "cannot fill " + type.getName(), e);
        }
    }
}
