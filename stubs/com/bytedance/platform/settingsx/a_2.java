// Stand-in for settings-x's migration source: the old key-value store a settings node moves its values from.
package com.bytedance.platform.settingsx;

public abstract class a_2 {
    /** Whether the old store holds key. */
    public abstract boolean e(String key);

    /** The old store's value of key, null when absent. */
    public abstract String d(String key);

    /** Writes value (null removes the key). */
    public abstract void a(String key, String value);
}
