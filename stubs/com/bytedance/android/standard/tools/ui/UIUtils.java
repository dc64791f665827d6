// Stand-in for the maker's standard UI tools: density conversion, status bar height, a toast with an icon.
package com.bytedance.android.standard.tools.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class UIUtils {
    public static float dip2Px(Context context, float dp) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return dp * res.getDisplayMetrics().density;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Shows textRes in a short toast with iconRes above the text. */
    @SuppressWarnings("deprecation")
    public static void displayToastWithIcon(Context context, int iconRes, int textRes) {
        Toast toast = Toast.makeText(context, textRes, Toast.LENGTH_SHORT);
        TextView view = new TextView(context);
        view.setText(textRes);
        view.setGravity(Gravity.CENTER);
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        toast.setView(view);
        toast.show();
    }
}
