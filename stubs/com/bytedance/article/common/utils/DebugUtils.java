// Stand-in for the maker's debug helpers: the local_test channel and a debuggable build.
package com.bytedance.article.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.services.app.common.context.api.AppCommonContext;

public class DebugUtils {
    public static boolean isDebugChannel(Context context) {
        AppCommonContext app = context instanceof AppCommonContext ? (AppCommonContext) context
                : ServiceManager.getService(AppCommonContext.class);
        return app != null && "local_test".equals(app.getChannel());
    }

    public static boolean isDebugMode(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
