// Stand-in for the maker's app hooks: the number of started activities, kept by ActivityStack.
package com.bytedance.android.gaia.activity;

public class AppHooks {
    public static int mForegroundActivityNum;
}
