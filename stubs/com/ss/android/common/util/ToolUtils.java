// Stand-in for the maker's tool utilities: tells whether this is the app's main process.
package com.ss.android.common.util;

import android.app.Application;
import android.content.Context;

public class ToolUtils {
    /** The process named after the package is the main one; an unknown name counts as main. */
    public static boolean isMainProcess(Context context) {
        String name = Application.getProcessName();
        return name == null || name.equals(context.getPackageName());
    }
}
