// Stand-in for the maker's settings SDK: builds settings objects over SharedPreferences and fetches app settings.
package com.bytedance.news.common.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.article.common.network.NetworkClient;
import com.bytedance.common.utility.concurrent.TTExecutors;
import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.news.common.settings.api.Storage;
import com.bytedance.news.common.settings.api.annotation.IDefaultValueProvider;
import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;
import com.bytedance.news.common.settings.internal.LocalCache;
import com.google.gson.Gson;
import com.ss.android.base.baselib.model.ApiUrls;
import com.ss.android.common.app.AbsApplication;

import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class SettingsManager {
    private static final String TAG = "SettingsManager";
    /** A non-forced update is skipped while the last fetched data is younger than this. */
    private static final long UPDATE_INTERVAL = 60 * 60 * 1000L;
    private static final Gson GSON = new Gson();
    private static final Map<Class<?>, Object> sImpl = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> sImplX = new ConcurrentHashMap<>();
    private static final Map<SettingsUpdateListener, Boolean> sListeners = new ConcurrentHashMap<>();
    private static final AtomicBoolean sUpdating = new AtomicBoolean();
    private static Context sOwner;

    /** One instance per class: {@code <Name>$$Impl} when it exists, else a SharedPreferences proxy. */
    public static <T> T obtain(Class<T> clazz) {
        return obtain(clazz, "$$Impl", sImpl);
    }

    /** Like obtain, with {@code <Name>$$ImplX}. */
    public static <T> T obtain2(Class<T> clazz) {
        return obtain(clazz, "$$ImplX", sImplX);
    }

    private static synchronized <T> T obtain(Class<T> clazz, String suffix, Map<Class<?>, Object> cache) {
        checkOwner();
        Object instance = cache.get(clazz);
        if (instance == null) {
            instance = create(clazz, suffix);
            cache.put(clazz, instance);
        }
        return clazz.cast(instance);
    }

    /** Instances and listeners belong to one application instance (tests start several). */
    private static synchronized Context checkOwner() {
        Context app = AbsApplication.getAppContext();
        if (app != sOwner) {
            sOwner = app;
            sImpl.clear();
            sImplX.clear();
            sListeners.clear();
        }
        return app;
    }

    private static Object create(Class<?> clazz, String suffix) {
        Class<?> impl;
        try {
            impl = Class.forName(clazz.getName() + suffix, true, clazz.getClassLoader());
        } catch (ClassNotFoundException e) {
            return Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new PrefsHandler(prefs(clazz)));
        }
        try {
            Object instance;
            try {
                instance = impl.getConstructor(Storage.class).newInstance(new PrefsStorage(prefs(clazz)));
            } catch (NoSuchMethodException e) {
                instance = impl.getConstructor().newInstance();
            }
            if (instance instanceof ISettings && !suffix.endsWith("X")) {
                // A $$Impl loads the locally cached data it has not seen yet from a null update.
                ((ISettings) instance).updateSettings(null);
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + impl, e);
        }
    }

    private static SharedPreferences prefs(Class<?> clazz) {
        Settings settings = clazz.getAnnotation(Settings.class);
        return sOwner.getSharedPreferences(settings != null ? settings.storageKey() : clazz.getName(), 0);
    }

    /** Fetches the app settings off the main thread; force skips the interval check. */
    public static void updateSettings(boolean force) {
        final Context context = checkOwner();
        if (context == null || !force
                && System.currentTimeMillis() - LocalCache.getInstance(context).getLastSaveTime("") < UPDATE_INTERVAL
                || !sUpdating.compareAndSet(false, true)) {
            return;
        }
        TTExecutors.getIOThreadPool().execute(() -> {
            try {
                JSONObject json = new JSONObject(new NetworkClient().get(ApiUrls.getBaseUrl() + "api/settings"));
                JSONObject data = json.optJSONObject("data");
                if ("success".equals(json.optString("message")) && data != null) {
                    onSettingsData(context, new SettingsData(data.optJSONObject("settings"),
                            data.optJSONObject("vid_info"), data.optString("token")));
                } else {
                    Log.w(TAG, "settings refused: " + json);
                }
            } catch (Exception e) {
                Log.w(TAG, "settings update failed", e);
            } finally {
                sUpdating.set(false);
            }
        });
    }

    private static void onSettingsData(Context context, SettingsData data) {
        if (context != sOwner) {
            return;
        }
        LocalCache.getInstance(context).saveLocalSettingsData("", data);
        update(sImpl, data);
        update(sImplX, data);
        Handler main = new Handler(Looper.getMainLooper());
        for (Map.Entry<SettingsUpdateListener, Boolean> entry : sListeners.entrySet()) {
            SettingsUpdateListener listener = entry.getKey();
            if (entry.getValue()) {
                main.post(() -> {
                    if (sListeners.containsKey(listener)) {
                        listener.onSettingsUpdate(data);
                    }
                });
            } else {
                listener.onSettingsUpdate(data);
            }
        }
    }

    private static void update(Map<Class<?>, Object> cache, SettingsData data) {
        for (Object instance : cache.values()) {
            if (instance instanceof ISettings) {
                ((ISettings) instance).updateSettings(data);
            }
        }
    }

    /** The listener is called after each update, on the main thread when mainThread is true. */
    public static void registerListener(SettingsUpdateListener listener, boolean mainThread) {
        checkOwner();
        sListeners.put(listener, mainThread);
    }

    public static void unregisterListener(SettingsUpdateListener listener) {
        sListeners.remove(listener);
    }

    private static class PrefsStorage implements Storage {
        private final SharedPreferences mSp;
        private final SharedPreferences.Editor mEditor;

        PrefsStorage(SharedPreferences sp) {
            mSp = sp;
            mEditor = sp.edit();
        }

        @Override
        public void putString(String key, String value) {
            mEditor.putString(key, value);
        }

        @Override
        public void apply() {
            mEditor.apply();
        }

        @Override
        public boolean contains(String key) {
            return mSp.contains(key);
        }

        @Override
        public String getString(String key) {
            return mSp.getString(key, null);
        }
    }

    /**
     * getX/isX/setX over SharedPreferences (key "x" in snake case) for primitives and String; an
     * object-typed getter getFooBar() reads the app settings key "foo_bar".
     */
    private static class PrefsHandler implements InvocationHandler {
        private final SharedPreferences mSp;

        PrefsHandler(SharedPreferences sp) {
            mSp = sp;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            Class<?> type = method.getReturnType();
            if (method.getDeclaringClass() == Object.class) {
                return name.equals("equals") ? proxy == args[0]
                        : name.equals("hashCode") ? System.identityHashCode(proxy) : "SettingsProxy@" + mSp;
            }
            if (name.startsWith("set") && args != null && args.length == 1) {
                put(key(name, 3), args[0]);
                return null;
            }
            String key = args != null || type == void.class ? null
                    : name.startsWith("get") ? key(name, 3) : name.startsWith("is") ? key(name, 2) : null;
            if (key != null && !type.isPrimitive() && type != String.class) {
                return readObject(key, method);
            }
            Object value = key == null ? null : mSp.getAll().get(key);
            if (value != null) {
                return value;
            }
            if (method.isDefault()) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            return type == String.class ? "" : type.isPrimitive() && type != void.class
                    ? Array.get(Array.newInstance(type, 1), 0) : null;
        }

        private Object readObject(String key, Method method) throws ReflectiveOperationException {
            SettingsData data = LocalCache.getInstance(sOwner).getLocalSettingsData("");
            JSONObject appSettings = data == null ? null : data.getAppSettings();
            if (appSettings != null && appSettings.has(key)) {
                try {
                    Object value = GSON.fromJson(appSettings.opt(key).toString(), method.getGenericReturnType());
                    if (value != null) {
                        return value;
                    }
                } catch (RuntimeException e) {
                    Log.w(TAG, "bad settings value for " + key, e);
                }
            }
            Class<?> type = method.getReturnType();
            Object instance;
            try {
                instance = type.getDeclaredConstructor().newInstance();
            } catch (NoSuchMethodException e) {
                instance = GSON.fromJson("{}", type);
            }
            return instance instanceof IDefaultValueProvider ? ((IDefaultValueProvider<?>) instance).create() : instance;
        }

        private void put(String key, Object value) {
            SharedPreferences.Editor editor = mSp.edit();
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value == null) {
                editor.remove(key);
            } else {
                editor.putString(key, value.toString());
            }
            editor.apply();
        }

        /** "getFooBar" without its prefix, in snake case: "foo_bar". */
        private static String key(String name, int prefix) {
            StringBuilder sb = new StringBuilder();
            for (int i = prefix; i < name.length(); i++) {
                char c = name.charAt(i);
                if (Character.isUpperCase(c) && i > prefix) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            }
            return sb.toString();
        }
    }
}
