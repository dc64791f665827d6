/*
 * Initializer that registers a TiktokPlatform holding the given client key under
 * AuthPlatform.class, where TiktokAuthActivity looks it up.
 */
package com.bytedance.sdk.account.platform.tiktok;

import android.content.Context;

import com.bytedance.sdk.account.platform.api.AuthPlatform;
import com.bytedance.sdk.account.platform.base.AuthInitializer;
import com.bytedance.sdk.account.platform.base.AuthReporter;
import com.bytedance.sdk.account.platform.base.PlatformRegistry;

/**
 * Tiktok authorization registrar, registers TiktokPlatform for
 * AuthPlatform.class.
 */
public class TiktokRegistrar implements AuthInitializer<AuthPlatform> {

    private String clientKey;

    public TiktokRegistrar(String clientKey) {
        this.clientKey = clientKey;
    }

    @Override
    public void initialize(Context appContext) {
        // The reporter is set up before registration, so it is ready once an authorization can
        // start through the platform.
        AuthReporter.init();
        PlatformRegistry.register(AuthPlatform.class, new TiktokPlatform(clientKey));
    }
}
