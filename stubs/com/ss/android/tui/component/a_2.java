// Stand-in for the maker's UI component logger (info and error): writes to android.util.Log.
package com.ss.android.tui.component;

import android.util.Log;

public class a_2 {
    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }
}
