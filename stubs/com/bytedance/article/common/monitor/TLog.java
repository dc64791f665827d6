// Stand-in for the maker's tracing logger: writes to android.util.Log.
package com.bytedance.article.common.monitor;

import android.util.Log;

public class TLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** Whether debug-level logging is on. */
    public static boolean debug() {
        return Log.isLoggable("TLog", Log.DEBUG);
    }
}
