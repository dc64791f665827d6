// Stand-in for the maker's user-growth SDK: started with the app's identity; appends AppLog's common params a url does not carry yet.
package com.ss.android.usergrowth;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.bytedance.applog.AppLog;
import com.bytedance.bdinstall.an;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserGrowth {
    private static Application sApplication;
    private static int sAid;
    private static String sChannel;

    /** Starts the SDK for the application with its aid and channel. */
    public static void init(Application application, int aid, String channel) {
        sApplication = application;
        sAid = aid;
        sChannel = channel;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static int getAid() {
        return sAid;
    }

    public static String getChannel() {
        return sChannel;
    }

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
