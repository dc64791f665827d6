// Stand-in for the hybrid monitor SDK's Lynx module "hybridMonitor"; its parameter is the monitor (jsb.a_2) it serves.
package com.bytedance.android.monitorV2.lynx.jsb;

import android.content.Context;

import com.lynx.jsbridge.LynxModule;

public class LynxViewMonitorModule extends LynxModule {
    public LynxViewMonitorModule(Context context, Object param) {
        super(context, param);
    }
}
