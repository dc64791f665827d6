// Stand-in for the maker's APM SDK: the application it works for.
package com.bytedance.apm;

import android.app.Application;

public class ApmContext {
    private static Application sContext;

    public static void setContext(Application context) {
        sContext = context;
    }
}
