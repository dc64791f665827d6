package com.bytedance.sdk.bridge.auth;

import com.bytedance.sdk.bridge.BridgeContext;
import com.bytedance.sdk.bridge.BridgeHandler;

/**
 * Bridge handler that checks calls through a chain of auth filters.
 */
public abstract class BaseAuthHandler<T> implements BridgeHandler<T> {

    protected AuthFilterChain<T> filterChain = new AuthFilterChain<>();

    /**
     * Runs the filter chain from its start and resets it afterwards.
     */
    protected boolean runFilters(T msg, BridgeContext bridgeContext) {
        // The chain keeps its position between calls. Without the reset, the next call would start
        // after the filters already run and could fall straight to false.
        boolean result = filterChain.proceed(msg, bridgeContext);
        filterChain.reset();
        return result;
    }

    @Override
    public boolean filter(T msg, BridgeContext bridgeContext) {
        return runFilters(msg, bridgeContext);
    }

    public BaseAuthHandler<T> addFilter(AuthFilter<T> filter) {
        this.filterChain.addFilter(filter);
        return this;
    }

}
