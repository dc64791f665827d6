// Stand-in for the maker's Google login initializer: registers the browser sign-in for the Google interface.
package com.bytedance.sdk.account.platform.google;

import android.content.Context;

import com.bytedance.sdk.account.platform.WebAuth;
import com.bytedance.sdk.account.platform.a.f;
import com.bytedance.sdk.account.platform.base.AuthInitializer;
import com.bytedance.sdk.account.platform.base.PlatformRegistry;

public class b_2 implements AuthInitializer<f> {
    private final String clientId;

    public b_2(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public void initialize(Context appContext) {
        PlatformRegistry.register(f.class,
                new WebAuth("https://accounts.google.com/o/oauth2/v2/auth", clientId, 0));
    }
}
