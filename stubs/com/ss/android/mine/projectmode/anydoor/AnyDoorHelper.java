// Stand-in for the maker's debug "any door" tool: keeps the application it was started with.
package com.ss.android.mine.projectmode.anydoor;

import android.app.Application;

public class AnyDoorHelper {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }
}
