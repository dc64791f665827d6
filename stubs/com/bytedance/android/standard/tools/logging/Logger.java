// Stand-in for the maker's standard logging tools: writes to android.util.Log.
package com.bytedance.android.standard.tools.logging;

import android.util.Log;

public class Logger {
    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
