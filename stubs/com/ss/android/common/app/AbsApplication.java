// Stand-in for the maker's common app base class: keeps the running application for static lookup.
package com.ss.android.common.app;

import android.app.Application;
import android.content.Context;

import com.bytedance.services.app.common.context.api.AppCommonContext;

public abstract class AbsApplication extends Application implements AppCommonContext {
    private static AbsApplication sInst;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInst = this;
    }

    @Override
    public void onCreate() {
        sInst = this;
        super.onCreate();
    }

    public static AbsApplication getInst() {
        return sInst;
    }

    public static Context getAppContext() {
        return sInst;
    }
}
