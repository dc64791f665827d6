// Stand-in for the hybrid monitor SDK's report callback.
package com.bytedance.android.monitorV2.webview;

import org.json.JSONObject;

public interface b_2 {
    void a(String eventName, int code, JSONObject data, JSONObject extra);
}
