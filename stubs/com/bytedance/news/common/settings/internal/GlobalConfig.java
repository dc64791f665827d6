// Stand-in for the maker's settings global config: the application context.
package com.bytedance.news.common.settings.internal;

import android.content.Context;

import com.ss.android.common.app.AbsApplication;

public class GlobalConfig {
    public static Context getContext() {
        return AbsApplication.getAppContext();
    }
}
