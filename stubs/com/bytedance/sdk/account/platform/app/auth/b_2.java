// Stand-in for the maker's AppAuth initializer: registers the browser sign-in on the given authorize endpoint for the Google interface.
package com.bytedance.sdk.account.platform.app.auth;

import android.content.Context;

import com.bytedance.sdk.account.platform.WebAuth;
import com.bytedance.sdk.account.platform.a.f;
import com.bytedance.sdk.account.platform.base.AuthInitializer;
import com.bytedance.sdk.account.platform.base.PlatformRegistry;

public class b_2 implements AuthInitializer<f> {
    private final String authUrl;
    private final String clientId;

    /** The token endpoint is not used here: the account server redeems the code. */
    public b_2(String authUrl, String tokenUrl, String clientId) {
        this.authUrl = authUrl;
        this.clientId = clientId;
    }

    @Override
    public void initialize(Context appContext) {
        PlatformRegistry.register(f.class, new WebAuth(authUrl, clientId, 0));
    }
}
