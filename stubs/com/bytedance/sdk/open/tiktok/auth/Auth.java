// Stand-in for the TikTok open SDK's authorization messages: the request sent out and the response read back from an intent.
package com.bytedance.sdk.open.tiktok.auth;

import android.os.Bundle;

public class Auth {

    public static class Request {
        public final String scope;
        public final String state;
        public final String redirectUri;
        public final String callerPackage;
        public final String callerLocalEntry;

        public Request(String scope, String state, String redirectUri, String callerPackage,
                       String callerLocalEntry) {
            this.scope = scope;
            this.state = state;
            this.redirectUri = redirectUri;
            this.callerPackage = callerPackage;
            this.callerLocalEntry = callerLocalEntry;
        }
    }

    /**
     * The response extras: auth_code, state, granted_permission, error_code (0 = success),
     * error_msg, extras (a Bundle).
     */
    public static class a_2 {
        private final Bundle data;

        a_2(Bundle data) {
            this.data = data;
        }

        public String a() {
            return data.getString("auth_code");
        }

        public String b() {
            return data.getString("state");
        }

        public String c() {
            return data.getString("granted_permission");
        }

        public int d() {
            return data.getInt("error_code");
        }

        public String e() {
            return data.getString("error_msg");
        }

        public Bundle f() {
            return data.getBundle("extras");
        }
    }
}
