// Stand-in for the maker's settings instance cache: one default instance per class.
package com.bytedance.news.common.settings.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InstanceCache {
    private static final Map<Class<?>, Object> sInstances = new ConcurrentHashMap<>();

    public static <T> T obtain(Class<T> clazz, InstanceCreator creator) {
        Object instance = sInstances.get(clazz);
        if (instance == null) {
            instance = creator == null ? null : creator.create(clazz);
            if (instance == null) {
                try {
                    instance = clazz.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + clazz, e);
                }
            }
            sInstances.put(clazz, instance);
        }
        return clazz.cast(instance);
    }
}
