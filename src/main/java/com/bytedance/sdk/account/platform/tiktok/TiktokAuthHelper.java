/*
 * Keeps a single authorization in static state and delivers its one result. beginAuth stores the
 * config and a soft reference to the callback, clears isIdle and opens the entry activity. That
 * activity calls resumeAuth, which turns the stored config into a request. Later, whichever of
 * handleResponse or finishAuth runs first sets isIdle back to true and informs the callback. A
 * result arriving while isIdle is true is dropped, and a callback already cleared by the garbage
 * collector is not called.
 */
package com.bytedance.sdk.account.platform.tiktok;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.account.platform.base.AuthCallback;
import com.bytedance.sdk.account.platform.base.AuthConfig;
import com.bytedance.sdk.account.platform.base.AuthReporter;
import com.bytedance.sdk.account.platform.base.AuthResult;
import com.bytedance.sdk.open.tiktok.auth.Auth;
import com.bytedance.sdk.open.tiktok.auth.a_2;

import java.lang.ref.SoftReference;
import java.util.Set;

import org.json.JSONObject;

public class TiktokAuthHelper {
    // true while no authorization is waiting for its result
    public static boolean isIdle = true;
    /**
     * Config saved by beginAuth and read by resumeAuth; it is not cleared after a result.
     */
    private static AuthConfig pendingConfig;
    /**
     * Held softly, so the caller must keep its own strong reference to the callback or the result
     * is lost.
     */
    private static SoftReference<AuthCallback> pendingCallback;

    public static boolean beginAuth(Activity activity, AuthConfig config, AuthCallback callback) {
        if (activity == null || config == null) {
            return false;
        }
        // State is stored before the launch because the started activity reads it in resumeAuth.
        isIdle = false;
        pendingConfig = config;
        pendingCallback = new SoftReference<>(callback);
        try {
            String entryClass = config.localEntry;
            if (TextUtils.isEmpty(entryClass)) {
                // Default entry: for package com.example.app this gives
                // com.example.app.tiktokapi.TiktokEntryActivity.
                entryClass = activity.getPackageName() + ".tiktokapi.TiktokEntryActivity";
            }

            TiktokAuthActivity.launchAuth(activity, entryClass);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean resumeAuth(Activity activity, a_2 authorizer) {
        if (activity == null || authorizer == null || pendingConfig == null) {
            return false;
        }
        try {
            Auth.Request request = buildRequest(activity, pendingConfig);

            // authMode 1 selects WebView, 2 selects ChromeTab, and any other value, including 0,
            // keeps TikTokApp.
            a_2.a_3 authMode = a_2.a_3.TikTokApp;
            switch (pendingConfig.authMode) {
                case 1:
                    authMode = a_2.a_3.WebView;
                    break;
                case 2:
                    authMode = a_2.a_3.ChromeTab;
                    break;
            }

            return authorizer.a(request, authMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static Auth.Request buildRequest(Activity authActivity, AuthConfig config) {

        return new Auth.Request(
                joinScopes(config.scopes, config.optionalScopes, config.extraScopes),
                config.state,
                config.redirectUri,
                authActivity.getPackageName(),
                config.localEntry);
    }

    private static String joinScopes(Set<String> scopes, Set<String> optionalScopes, Set<String> extraScopes) {
        // Without required scopes the result is null, even when optional or extra scopes are
        // given.
        if (scopes == null || scopes.isEmpty()) {
            return null;
        }

        StringBuilder builder = new StringBuilder();

        for (String scope : scopes) {
            if (!TextUtils.isEmpty(scope)) {
                builder.append(scope).append(",");
            }
        }

        if (optionalScopes != null && !optionalScopes.isEmpty()) {
            for (String scope : optionalScopes) {
                if (!TextUtils.isEmpty(scope)) {
                    builder.append(scope).append(",");
                }
            }
        }

        if (extraScopes != null && !extraScopes.isEmpty()) {
            for (String scope : extraScopes) {
                if (!TextUtils.isEmpty(scope)) {
                    builder.append(scope).append(",");
                }
            }
        }

        // Empty entries are skipped and order follows each set's iteration. For scopes {a, ""},
        // optional {b} and no extras, the builder holds "a,b," and the trailing comma is cut to
        // give "a,b". If every entry was empty the result is an empty string.
        return builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
    }

    public static void handleResponse(Auth.a_2 response) {
        if (response == null) {
            finishAuth(Integer.MAX_VALUE, "response null", null);
            return;
        }

        // A d() of 0 with a non-empty code is a success; 0 with an empty code, or an exception
        // while building the bundle, is reported as invalid_response.
        if (response.d() == 0) {
            String code = response.a();
            String state = response.b();
            String scope = response.c();
            try {
                if (!TextUtils.isEmpty(code)) {

                    Bundle bundle = new Bundle();
                    bundle.putString("auth_code", code);
                    bundle.putString("state", state);
                    bundle.putString("granted_permission", scope);
                    bundle.putBundle("extras", response.f());
                    // A response for an authorization that has already finished is dropped after
                    // the bundle is built.
                    if (isIdle) {
                        return;
                    }
                    isIdle = true;
                    if (pendingCallback != null && pendingCallback.get() != null) {
                        AuthReporter.report("tiktok", 1, null, null, false, null);
                        pendingCallback.get().onSuccess(bundle);
                    }
                    pendingCallback = null;
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finishAuth(Integer.MAX_VALUE, "invalid_response", response.f());
        } else {
            // Any non-zero d() becomes the error code, with e() as the message.
            finishAuth(response.d(), response.e(), response.f());
        }
    }

    public static void finishAuth(int errCode, String errMsg, Bundle extras) {
        // Only the first result of an authorization is delivered, so whichever comes first of the
        // activity's cancel report and the response wins.
        if (isIdle) {
            return;
        }
        isIdle = true;
        if (pendingCallback != null && pendingCallback.get() != null) {
            AuthResult authResult = new AuthResult(errCode, errMsg);
            // -2 is the code TiktokAuthActivity sends when it resumes without a response, so it is
            // flagged as a cancel.
            if (errCode == -2) {
                authResult.isCancel = true;
            }

            JSONObject logExtra = new JSONObject();
            if (extras != null) {
                authResult.extras = extras;

                try {
                    // Copies each extra into the report; if a put throws, the keys copied so far
                    // are still reported.
                    for (String key : extras.keySet()) {
                        logExtra.put(key, extras.get(key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AuthReporter.report("tiktok", 0, authResult.errorCode, authResult.errorMsg, authResult.isCancel, logExtra);
            pendingCallback.get().onError(authResult);
        }
        pendingCallback = null;
    }
}
