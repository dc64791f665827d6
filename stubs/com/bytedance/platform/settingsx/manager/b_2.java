// Stand-in for settings-x's read record: notes each server settings key that was read.
package com.bytedance.platform.settingsx.manager;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class b_2 {
    static final Set<String> READ_KEYS = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static void a(String key) {
        READ_KEYS.add(key);
    }
}
