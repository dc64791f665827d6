// Stand-in for the maker's install SDK: the client clock value the backend checks requests against.
package com.bytedance.bdinstall;

import com.bytedance.applog.InitConfig;

public class TimeCheckProvider {
    /** The current time in epoch seconds. */
    public static String get(InitConfig options) {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
