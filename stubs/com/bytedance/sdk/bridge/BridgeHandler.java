// Stand-in for the JS bridge SDK's handler: filter says whether a call may run.
package com.bytedance.sdk.bridge;

public interface BridgeHandler<T> {
    boolean filter(T msg, BridgeContext bridgeContext);
}
