package com.bytedance.sdk.bridge.auth;

import com.bytedance.sdk.bridge.BridgeContext;

/**
 * A passing auth ends the chain with true. A failing one hands over to the next filter, and an
 * exhausted chain yields false.
 */
public abstract class AbstractAuthFilter<T> implements AuthFilter<T> {

    @Override
    public boolean doAuthFilter(T model, BridgeContext bridgeContext, AuthFilterChain<T> chain) {
        if (auth(model, bridgeContext)) {
            return true;
        } else {
            return chain.proceed(model, bridgeContext);
        }
    }

    /**
     * @param model         Bridge params
     * @param bridgeContext Web page context information
     * @return true if authorized, which skips the remaining filters; false to move on to the next filter
     */
    protected abstract boolean auth(T model, BridgeContext bridgeContext);
}
