// Stand-in for the maker's UI component logger: writes to android.util.Log.
package com.ss.android.tui.component;

import android.util.Log;

public class AppLogger {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
