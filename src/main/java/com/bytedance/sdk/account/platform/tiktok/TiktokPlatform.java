/*
 * Auth platform that hands authorization to TiktokAuthHelper, reports availability through
 * a_2.a.a, and holds the client key TiktokAuthActivity needs to create its authorizer.
 */
package com.bytedance.sdk.account.platform.tiktok;

import android.app.Activity;

import com.bytedance.sdk.account.platform.api.AuthPlatform;
import com.bytedance.sdk.account.platform.base.AuthCallback;
import com.bytedance.sdk.account.platform.base.AuthConfig;
import com.bytedance.sdk.open.tiktok.auth.a_2;

/**
 * Tiktok platform
 */
public class TiktokPlatform implements AuthPlatform {

    private String clientKey;

    public TiktokPlatform(String clientKey) {
        this.clientKey = clientKey;
    }

    @Override
    public boolean startAuthorization(Activity activity, AuthConfig config, AuthCallback callback) {
        return TiktokAuthHelper.beginAuth(activity, config, callback);
    }

    @Override
    public boolean isAvailable(Activity activity) {
        // A null activity counts as unavailable instead of being passed on.
        if (activity == null) {
            return false;
        }
        return a_2.a.a(activity);
    }

    public String getClientKey() {
        return clientKey;
    }
}
