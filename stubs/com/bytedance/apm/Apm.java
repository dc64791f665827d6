// Stand-in for the maker's APM SDK: keeps its application, init and start configs.
package com.bytedance.apm;

import android.app.Application;

import com.bytedance.apm.config.b_2;
import com.bytedance.apm.config.d;

public class Apm {
    private static final Apm sInstance = new Apm();
    private Application mApplication;
    private b_2 mInitConfig;
    private d mStartConfig;

    public static Apm getInstance() {
        return sInstance;
    }

    public synchronized void init(Application application, b_2 config) {
        mApplication = application;
        mInitConfig = config;
        mStartConfig = null;
    }

    /** Starts only after init. */
    public synchronized void start(d config) {
        if (mInitConfig != null) {
            mStartConfig = config;
        }
    }

    public synchronized Application getApplication() {
        return mApplication;
    }

    /** The start config, or null while not started. */
    public synchronized d getStartConfig() {
        return mStartConfig;
    }
}
