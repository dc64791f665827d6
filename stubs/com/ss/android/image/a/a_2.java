// Stand-in for the maker's image library settings: one shared settings object with its flag.
package com.ss.android.image.a;

public class a_2 {
    private static final a_2 sInstance = new a_2();
    private boolean mFlag;

    public static a_2 a() {
        return sInstance;
    }

    public void a(boolean flag) {
        mFlag = flag;
    }
}
