/*
 * Two APM steps: one sets the monitored context, and the other restarts the APM with AppLog's
 * device id once that id exists.
 */
package com.bytedance.wksearch.launch.monitor

import com.bytedance.apm.Apm
import com.bytedance.apm.ApmContext
import com.bytedance.applog.AppLog
import com.ss.android.common.app.AbsApplication

object AppMonitor {
    /** Gives the APM the application it monitors, in every process. */
    fun initMonitorInApplication() {
        ApmContext.setContext(AbsApplication.getInst())
    }

    /** After consent: an APM started without a device id is started again with AppLog's. */
    fun initSlardarApmConfig() {
        val config = Apm.getInstance().startConfig ?: return
        // Either early return leaves the APM as it was: either it has no start config yet, or
        // AppLog has no device id.
        config.deviceId = AppLog.getDid() ?: return
        Apm.getInstance().start(config)
    }
}
