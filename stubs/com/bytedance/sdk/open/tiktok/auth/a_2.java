// Stand-in for the TikTok open SDK's authorizer: starts no app; it hands the request to the handler and reads the response from the intent a run supplies.
package com.bytedance.sdk.open.tiktok.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public class a_2 {
    /** The last request sent, for whoever answers as the TikTok app in a run. */
    public static volatile Auth.Request lastRequest;

    private final b_2 handler;

    public a_2(Activity activity, String clientKey, b_2 handler) {
        this.handler = handler;
    }

    /** Hands a response carried by the intent to the handler; false when it carries none. */
    public boolean a(Intent intent) {
        if (intent == null || !(intent.hasExtra("auth_code") || intent.hasExtra("error_code"))) {
            return false;
        }
        handler.a(new Auth.a_2(intent.getExtras()));
        return true;
    }

    public boolean a(Auth.Request request, a_3 mode) {
        lastRequest = request;
        handler.a(request);
        return true;
    }

    public enum a_3 {
        TikTokApp, WebView, ChromeTab
    }

    /** Whether a TikTok app is installed. */
    public static class a {
        private static final String[] PACKAGES = {"com.zhiliaoapp.musically", "com.ss.android.ugc.trill"};

        public static boolean a(Activity activity) {
            for (String name : PACKAGES) {
                try {
                    activity.getPackageManager().getPackageInfo(name, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
            return false;
        }
    }
}
