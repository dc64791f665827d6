// Stand-in for the maker's Facebook login initializer: registers the browser sign-in for the Facebook interface.
package com.bytedance.sdk.account.platform.facebook;

import android.content.Context;

import com.bytedance.sdk.account.platform.WebAuth;
import com.bytedance.sdk.account.platform.a.e;
import com.bytedance.sdk.account.platform.base.AuthInitializer;
import com.bytedance.sdk.account.platform.base.PlatformRegistry;

public class b_2 implements AuthInitializer<e> {
    private static final int REQUEST_CODE = 2122;

    @Override
    public void initialize(Context appContext) {
        PlatformRegistry.register(e.class,
                new WebAuth("https://www.facebook.com/dialog/oauth", null, REQUEST_CODE));
    }
}
