// Stand-in for settings-x's converters between stored text and typed values (text as is, other types as JSON).
package com.bytedance.platform.settingsx.a;

import com.google.gson.Gson;

public class b_2 {
    public interface Converter<T> {
        T to(String stored);

        String from(T value);
    }

    private static final Gson GSON = new Gson();

    public static <T> Converter<T> a(final Class<T> type) {
        return new Converter<T>() {
            @Override
            public T to(String stored) {
                return type == String.class ? type.cast(stored) : GSON.fromJson(stored, type);
            }

            @Override
            public String from(T value) {
                return value instanceof String ? (String) value : GSON.toJson(value);
            }
        };
    }
}
