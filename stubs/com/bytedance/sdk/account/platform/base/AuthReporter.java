// Stand-in for the maker's auth-platform SDK reporter: sends each authorization outcome through AppLog.
package com.bytedance.sdk.account.platform.base;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthReporter {
    /** Nothing to set up: reports go through AppLog, which the app starts. */
    public static void init() {
    }

    public static void report(String platform, int status, Integer errCode, String msg,
                              boolean isCancel, JSONObject extra) {
        JSONObject params = new JSONObject();
        try {
            params.put("platform", platform).put("status", status).put("is_cancel", isCancel ? 1 : 0);
            if (errCode != null) {
                params.put("error_code", errCode).put("error_msg", msg);
            }
            if (extra != null) {
                params.put("extra", extra);
            }
        } catch (JSONException ignored) {
        }
        AppLog.onEventV3("auth_platform_result", params);
    }
}
