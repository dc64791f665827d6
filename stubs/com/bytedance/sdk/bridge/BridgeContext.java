// Stand-in for the JS bridge SDK's call context; the auth filters only pass it along.
package com.bytedance.sdk.bridge;

public class BridgeContext {
}
