// Stand-in for the maker's image library setup: keeps the app context and the settings it was started with.
package com.ss.android.image;

import android.content.Context;

import com.ss.android.image.a.a_2;

public class FrescoUtils {
    private static Context sContext;
    private static a_2 sSettings;

    public static void initFrescoLib(Context context, a_2 settings) {
        sContext = context.getApplicationContext();
        sSettings = settings;
    }
}
