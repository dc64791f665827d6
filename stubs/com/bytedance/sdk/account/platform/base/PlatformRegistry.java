// Stand-in for the maker's auth-platform SDK registry: one platform per lookup type, the latest registration wins.
package com.bytedance.sdk.account.platform.base;

import com.ss.android.common.app.AbsApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlatformRegistry {
    private static final Map<Class<?>, Object> PLATFORMS = new ConcurrentHashMap<>();
    private static Object owner;

    public static <T> void register(Class<T> type, T platform) {
        checkOwner();
        PLATFORMS.put(type, platform);
    }

    public static <T> T get(Class<T> type) {
        checkOwner();
        return type.cast(PLATFORMS.get(type));
    }

    /** Registrations belong to one application instance (tests start several). */
    private static synchronized void checkOwner() {
        if (owner != AbsApplication.getInst()) {
            owner = AbsApplication.getInst();
            PLATFORMS.clear();
        }
    }
}
