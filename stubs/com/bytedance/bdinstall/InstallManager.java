// Stand-in for the maker's install SDK: hands out the install options, which are AppLog's init config.
package com.bytedance.bdinstall;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;

public class InstallManager {
    private static final InstallManager sInstance = new InstallManager();

    public static InstallManager getInstance() {
        return sInstance;
    }

    public InitConfig getInstallOptions() {
        return AppLog.getInitConfig();
    }
}
