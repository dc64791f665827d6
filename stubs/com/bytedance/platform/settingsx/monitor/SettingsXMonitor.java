// Stand-in for the maker's settings monitor: logs how long a settings read took.
package com.bytedance.platform.settingsx.monitor;

import android.util.Log;

public class SettingsXMonitor {
    public static void monitorDuration(String key, int type, int source, long startTime) {
        Log.d("SettingsXMonitor", key + " type=" + type + " source=" + source + " took "
                + (System.currentTimeMillis() - startTime) + " ms");
    }
}
