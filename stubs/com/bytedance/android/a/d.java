// Stand-in for the maker's app info holder: the app's version name.
package com.bytedance.android.a;

import com.ss.android.common.app.AbsApplication;

public class d {
    private static final d sInstance = new d();

    public static d a() {
        return sInstance;
    }

    public String d() {
        return AbsApplication.getInst().getVersion();
    }
}
