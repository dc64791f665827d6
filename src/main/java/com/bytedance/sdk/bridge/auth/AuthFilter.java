package com.bytedance.sdk.bridge.auth;

import com.bytedance.sdk.bridge.BridgeContext;

/**
 * Implementations continue checking by calling chain.proceed. Returning without it ends the chain.
 */
public interface AuthFilter<T> {

    /**
     * Privilege inspection
     *
     * @param bridgeContext Web page context information
     * @return Auth check passed: true; Auth check not passed: false
     */
    boolean doAuthFilter(T msg, BridgeContext bridgeContext, AuthFilterChain<T> chain);

}
