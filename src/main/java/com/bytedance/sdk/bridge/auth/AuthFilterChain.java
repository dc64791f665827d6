/*
 * Runs filters in the order added, each passing on by calling proceed again; an empty chain, or
 * one where every filter passes on, yields false.
 */
package com.bytedance.sdk.bridge.auth;

import com.bytedance.sdk.bridge.BridgeContext;

import java.util.ArrayList;
import java.util.List;

public class AuthFilterChain<T> {

    private final boolean defaultResult;
    private List<AuthFilter> filters;
    /**
     * Cursor shared by all proceed calls; it only grows, so reset must run before the chain is
     * used again, as BaseAuthHandler does.
     */
    private int index;

    public void reset() {
        index = 0;
    }

    public AuthFilterChain() {
        this.defaultResult = false;
        this.filters = new ArrayList<>();
        this.index = 0;
    }

    public AuthFilterChain addFilter(AuthFilter filter) {
        filters.add(filter);
        return this;
    }

    public boolean proceed(T msg, BridgeContext bridgeContext) {
        if (index == filters.size()) {
            return defaultResult;
        }
        AuthFilter filter = filters.get(index++);
        return filter.doAuthFilter(msg, bridgeContext, this);
    }
}
