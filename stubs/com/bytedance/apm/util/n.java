// Stand-in for the maker's APM SDK: builds the device header APM reports carry.
package com.bytedance.apm.util;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class n {
    public static JSONObject a() {
        try {
            return new JSONObject().put("os", "Android").put("os_version", Build.VERSION.RELEASE)
                    .put("os_api", Build.VERSION.SDK_INT).put("device_model", Build.MODEL)
                    .put("device_brand", Build.BRAND);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
