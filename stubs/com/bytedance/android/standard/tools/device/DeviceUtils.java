// Stand-in for the maker's device tools: screen size from the display metrics.
package com.bytedance.android.standard.tools.device;

import android.content.Context;

public class DeviceUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
