// Stand-in for the maker's slide-back helper: holds its activity and whether sliding back is enabled.
package com.bytedance.android.gaia.activity.slideback;

import androidx.appcompat.app.AppCompatActivity;

public class MainSlideBack {
    private final AppCompatActivity mActivity;
    private final boolean mEnabled;

    public MainSlideBack(AppCompatActivity activity, boolean enabled) {
        mActivity = activity;
        mEnabled = enabled;
    }
}
