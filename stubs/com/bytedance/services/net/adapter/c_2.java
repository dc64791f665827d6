// Stand-in for the maker's network adapter layer: keeps the application and configuration it is started with.
package com.bytedance.services.net.adapter;

import android.app.Application;

public class c_2 {
    private static Application sApplication;
    private static Object sConfig;

    public static synchronized void a(Application application, Object config) {
        sApplication = application;
        sConfig = config;
    }
}
