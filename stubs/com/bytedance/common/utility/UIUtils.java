// Stand-in for the maker's common utility UIUtils: the toast with an icon.
package com.bytedance.common.utility;

public class UIUtils {
    public static void displayToastWithIcon(android.content.Context context, int iconRes, int textRes) {
        com.bytedance.android.standard.tools.ui.UIUtils.displayToastWithIcon(context, iconRes, textRes);
    }
}
