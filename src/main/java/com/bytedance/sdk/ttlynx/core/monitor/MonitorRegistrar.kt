/*
 * registerMonitor and injectMonitor take Any and do the type checks, so implementers write only
 * the Lynx-typed applyMonitor and registerJsbModule. For a LynxViewBuilder the result has true and
 * the new module; for anything else it has false and null, and injectMonitor returns without doing
 * anything.
 */
package com.bytedance.sdk.ttlynx.core.monitor

import com.bytedance.sdk.ttlynx.api.monitor.HybridMonitorConfig
import com.bytedance.sdk.ttlynx.api.monitor.HybridMonitorResult
import com.lynx.tasm.LynxView
import com.lynx.tasm.LynxViewBuilder

/** Puts the hybrid monitor on Lynx builders and views; builders and views of any other kind are left alone. */
interface MonitorRegistrar {

    fun registerMonitor(lynxViewBuilder: Any): HybridMonitorResult =
        if (lynxViewBuilder is LynxViewBuilder) {
            HybridMonitorResult(true, registerJsbModule(lynxViewBuilder))
        } else {
            HybridMonitorResult(false, null)
        }

    fun injectMonitor(lynxView: Any, hybridMonitorConfig: HybridMonitorConfig) {
        if (lynxView is LynxView) {
            applyMonitor(lynxView, hybridMonitorConfig)
        }
    }

    fun applyMonitor(lynxView: LynxView, hybridMonitorConfig: HybridMonitorConfig)

    fun registerJsbModule(lynxViewBuilder: LynxViewBuilder): JsbModule
}
