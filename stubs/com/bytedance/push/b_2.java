// Stand-in for the maker's push SDK: keeps the id parameters it is handed.
package com.bytedance.push;

import java.util.HashMap;
import java.util.Map;

public class b_2 {
    private static final b_2 sInstance = new b_2();
    private final Map<String, String> mParams = new HashMap<>();
    private boolean mForce;

    public static b_2 a() {
        return sInstance;
    }

    public synchronized void a(Map<String, String> params, boolean force) {
        mParams.clear();
        mParams.putAll(params);
        mForce = force;
    }

    public synchronized Map<String, String> getParams() {
        return new HashMap<>(mParams);
    }
}
