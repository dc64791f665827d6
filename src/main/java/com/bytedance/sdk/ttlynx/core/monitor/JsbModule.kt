/*
 * Returned by MonitorRegistrar.registerJsbModule and carried inside HybridMonitorResult.
 */
package com.bytedance.sdk.ttlynx.core.monitor

import com.lynx.tasm.LynxView

/** The monitor module registered on a builder; attachView ties it to the view built from it. */
interface JsbModule {
    fun attachView(lynxView: LynxView)
}
