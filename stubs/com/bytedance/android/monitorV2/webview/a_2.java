// Stand-in for the hybrid monitor SDK's default report callback: writes each report to the log.
package com.bytedance.android.monitorV2.webview;

import android.util.Log;

import org.json.JSONObject;

public class a_2 implements b_2 {
    @Override
    public void a(String eventName, int code, JSONObject data, JSONObject extra) {
        Log.i("HybridMonitor", eventName + " " + code + " " + data + " " + extra);
    }
}
