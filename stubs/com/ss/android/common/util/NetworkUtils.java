// Stand-in for the maker's common network utilities: keeps the app context for network checks.
package com.ss.android.common.util;

import android.content.Context;

public class NetworkUtils {
    private static Context sAppContext;

    public static void setAppContext(Context context) {
        sAppContext = context == null ? null : context.getApplicationContext();
    }
}
