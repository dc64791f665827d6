// Stand-in for the maker's service manager: maps service interfaces to the instances the app registers.
package com.bytedance.news.common.service.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {
    private static final Map<Class<?>, Object> sServices = new ConcurrentHashMap<>();

    /** The instance registered for clazz, or null. */
    public static <T> T getService(Class<T> clazz) {
        return clazz == null ? null : clazz.cast(sServices.get(clazz));
    }

    public static <T> void registerService(Class<T> clazz, T service) {
        if (service == null) {
            sServices.remove(clazz);
        } else {
            sServices.put(clazz, service);
        }
    }
}
