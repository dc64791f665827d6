// Stand-in for the maker's utility logger: writes to android.util.Log.
package com.bytedance.common.utility;

import android.util.Log;

public class Logger {
    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
