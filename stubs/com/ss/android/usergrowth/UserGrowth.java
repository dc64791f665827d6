// Stand-in for the maker's user-growth SDK: appends AppLog's common params a url does not carry yet.
package com.ss.android.usergrowth;

import android.content.Context;
import android.net.Uri;

import com.bytedance.applog.AppLog;
import com.bytedance.bdinstall.an;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserGrowth {
    public static void addCommonParamsToUrl(Context context, StringBuilder url) {
        Map<String, String> params = new LinkedHashMap<>();
        AppLog.putCommonParams(context, params, true, an.L1);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            int question = url.indexOf("?");
            if (question >= 0 && ("&" + url.substring(question + 1)).contains("&" + entry.getKey() + "=")) {
                continue;
            }
            url.append(question < 0 ? '?' : '&').append(entry.getKey()).append('=').append(Uri.encode(entry.getValue()));
        }
    }
}
