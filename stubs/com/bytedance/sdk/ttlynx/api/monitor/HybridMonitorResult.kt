// Stand-in for the ttlynx SDK's monitor registration result: whether a builder took the monitor, and its JSB module.
package com.bytedance.sdk.ttlynx.api.monitor

class HybridMonitorResult(val success: Boolean, val jsbModule: Any?)
