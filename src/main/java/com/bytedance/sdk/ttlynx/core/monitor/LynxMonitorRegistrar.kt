/*
 * Wires the monitor library into Lynx views. applyMonitor turns a HybridMonitorConfig into the
 * library's config object and attaches it to a LynxView. registerJsbModule registers one monitor
 * instance as the "hybridMonitor" module on a builder and returns an adapter that later binds
 * views to that same instance. registerMonitor and injectMonitor only defer to the
 * MonitorRegistrar defaults.
 */
package com.bytedance.sdk.ttlynx.core.monitor

import android.text.TextUtils
import com.bytedance.android.monitorV2.lynx.jsb.LynxViewMonitorModule
import com.bytedance.common.utility.concurrent.TTExecutors
import com.bytedance.sdk.ttlynx.api.monitor.HybridMonitorConfig
import com.bytedance.sdk.ttlynx.api.monitor.HybridMonitorResult
import com.lynx.tasm.LynxView
import com.lynx.tasm.LynxViewBuilder
import org.json.JSONObject

internal object LynxMonitorRegistrar : MonitorRegistrar {

    override fun registerMonitor(lynxViewBuilder: Any): HybridMonitorResult {
        return super.registerMonitor(lynxViewBuilder)
    }

    override fun injectMonitor(lynxView: Any, hybridMonitorConfig: HybridMonitorConfig) {
        super.injectMonitor(lynxView, hybridMonitorConfig)
    }

    override fun applyMonitor(lynxView: LynxView, hybridMonitorConfig: HybridMonitorConfig) {
        // When the config has no reportCallback, a library default is passed; otherwise reports
        // are routed through ReportCallbackAdapter.
        val monitorConfig = com.bytedance.android.monitorV2.lynx.b.a_2(
            hybridMonitorConfig.bizId(),
            if (hybridMonitorConfig.reportCallback() == null) {
                com.bytedance.android.monitorV2.webview.a_2()
            } else {
                ReportCallbackAdapter(hybridMonitorConfig)
            }
        )
        monitorConfig.a(TTExecutors.getNormalExecutor())
        monitorConfig.a(hybridMonitorConfig.channel())
        // TextUtils.isEmpty treats null as empty, so a null or blank schema leaves the library
        // config untouched.
        if (!TextUtils.isEmpty(hybridMonitorConfig.schema())) {
            monitorConfig.a(hybridMonitorConfig.schema())
        }
        com.bytedance.android.monitorV2.lynx_helper.a_2.a(lynxView, monitorConfig)
    }

    override fun registerJsbModule(lynxViewBuilder: LynxViewBuilder): JsbModule {
        val monitor = com.bytedance.android.monitorV2.lynx.jsb.a_2()
        lynxViewBuilder.registerModule(
            "hybridMonitor",
            LynxViewMonitorModule::class.java,
            monitor
        )
        return JsbModuleAdapter(monitor)
    }


    private class ReportCallbackAdapter(private val config: HybridMonitorConfig) :
        com.bytedance.android.monitorV2.webview.b_2 {
        override fun a(
            eventName: String?,
            code: Int,
            json: JSONObject?,
            extra: JSONObject?
        ) {
            // The callback is fetched again on each report, so one that becomes null after
            // applyMonitor makes events drop silently.
            val callback = config.reportCallback()
            callback?.onReport(eventName, code, json, extra)
        }
    }

    class JsbModuleAdapter(private val monitor: com.bytedance.android.monitorV2.lynx.jsb.a_2) :
        JsbModule {
        override fun attachView(lynxView: LynxView) {
            monitor.a(lynxView)
        }
    }
}
