// Stand-in for the maker's security SDK entry: init with a config, then one reporter per aid.
package com.bytedance.mobsec.metasec.ec;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class c_2 {
    private static final Map<String, b_2> sReporters = new ConcurrentHashMap<>();
    private static final Map<String, a_2> sConfigs = new ConcurrentHashMap<>();

    public static void a(Context context, a_2 config) {
        sConfigs.put(config.aid, config);
        sReporters.put(config.aid, new b_2(config));
    }

    /** The reporter for aid, or null before init. */
    public static b_2 a(String aid) {
        return aid == null ? null : sReporters.get(aid);
    }

    /** The config last given for aid, or null. */
    public static a_2 config(String aid) {
        return aid == null ? null : sConfigs.get(aid);
    }
}
