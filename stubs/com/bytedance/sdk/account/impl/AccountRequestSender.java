// Stand-in for the maker's account SDK request layer: POSTs to the account server off the main thread and answers on it.
package com.bytedance.sdk.account.impl;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.article.common.network.NetworkClient;
import com.bytedance.common.utility.concurrent.TTExecutors;
import com.bytedance.sdk.account.AccountConfigProvider;
import com.bytedance.sdk.account.api.call.AccountCallback;
import com.bytedance.sdk.account.api.call.e;
import com.ss.android.token.d;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AccountRequestSender {
    private static final AccountRequestSender INSTANCE = new AccountRequestSender();
    private static final Map<String, String> PATHS = new HashMap<>();

    static {
        PATHS.put("user_logout", "passport/user/logout/");
        PATHS.put("platform_login", "passport/auth/login/");
    }

    public static AccountRequestSender getInstance() {
        return INSTANCE;
    }

    /**
     * Every request carries the session token the device holds. A {"message":"success","data":{...}}
     * answer succeeds; a success of user_logout ends the session and one of platform_login starts it
     * with the data.
     */
    public void request(final String api, final Map<String, String> params,
                        final AccountCallback<? super e> callback) {
        final String url = AccountConfigProvider.getInstance().host() + PATHS.get(api);
        final Map<String, String> form = params == null ? new HashMap<>() : new HashMap<>(params);
        form.put("session_key", d.a());
        TTExecutors.getIOThreadPool().execute(() -> {
            final e response = new e();
            try {
                JSONObject json = new JSONObject(new NetworkClient().post(url, form));
                response.data = json.optJSONObject("data");
                response.success = "success".equals(json.optString("message"));
                if (!response.success) {
                    JSONObject data = response.data == null ? new JSONObject() : response.data;
                    response.error = data.optInt("error_code", -1);
                    response.errorMsg = json.optString("message");
                    response.mDetailErrorCode = response.error;
                    response.mDetailErrorMsg = data.optString("description");
                }
            } catch (Exception ex) {
                response.error = -1;
                response.errorMsg = String.valueOf(ex.getMessage());
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (response.success && "user_logout".equals(api)) {
                    SessionProvider.INSTANCE.change(null);
                } else if (response.success && "platform_login".equals(api)) {
                    SessionProvider.INSTANCE.change(response.data == null ? new JSONObject() : response.data);
                }
                if (callback != null) {
                    callback.onResponse(response);
                }
            });
        });
    }
}
