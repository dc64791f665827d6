package com.ss.android.gpt.account.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A login popup is a view tagged {@link #POPUP_TAG} inside the login page's view tree.
 */
public class LoginPopupHelper {
    public static final String POPUP_TAG = "login_popup";

    public static boolean isPopupShowing(View root) {
        View popup = root == null ? null : root.findViewWithTag(POPUP_TAG);
        return popup != null && popup.isShown();
    }

    public static void dismissPopup(Activity activity) {
        View popup = activity.getWindow().getDecorView().findViewWithTag(POPUP_TAG);
        if (popup != null && popup.getParent() instanceof ViewGroup) {
            ((ViewGroup) popup.getParent()).removeView(popup);
        }
    }
}
