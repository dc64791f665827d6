// Stand-in for the hybrid monitor SDK's helper that attaches a monitor config to a Lynx view.
package com.bytedance.android.monitorV2.lynx_helper;

import com.lynx.tasm.LynxView;

import java.util.Map;
import java.util.WeakHashMap;

public class a_2 {
    private static final Map<LynxView, com.bytedance.android.monitorV2.lynx.b.a_2> CONFIGS = new WeakHashMap<>();

    public static synchronized void a(LynxView view, com.bytedance.android.monitorV2.lynx.b.a_2 config) {
        CONFIGS.put(view, config);
    }

    public static synchronized com.bytedance.android.monitorV2.lynx.b.a_2 configOf(LynxView view) {
        return CONFIGS.get(view);
    }
}
