// Stand-in for the maker's activity stack: tracks live activities, the top one and the started count.
package com.bytedance.android.gaia.activity.slideback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.android.gaia.BaseAppInterceptor;
import com.bytedance.android.gaia.activity.AppHooks;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private static final List<Activity> sActivities = new ArrayList<>();
    private static Application sApplication;
    private static final Application.ActivityLifecycleCallbacks sCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            track(activity, true);
            BaseAppInterceptor.onActivityCreated(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            AppHooks.mForegroundActivityNum++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            track(activity, true);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            AppHooks.mForegroundActivityNum = Math.max(0, AppHooks.mForegroundActivityNum - 1);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            track(activity, false);
        }
    };

    public static synchronized void init(Application application) {
        if (sApplication != null) {
            sApplication.unregisterActivityLifecycleCallbacks(sCallbacks);
        }
        sActivities.clear();
        AppHooks.mForegroundActivityNum = 0;
        sApplication = application;
        application.registerActivityLifecycleCallbacks(sCallbacks);
    }

    /** The most recently created or resumed activity that is not finishing, or null. */
    public static synchronized Activity getTopActivity() {
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            if (!sActivities.get(i).isFinishing()) {
                return sActivities.get(i);
            }
        }
        return null;
    }

    /** Puts activity on top (alive) or takes it out. */
    private static synchronized void track(Activity activity, boolean alive) {
        sActivities.remove(activity);
        if (alive) {
            sActivities.add(activity);
        }
    }
}
