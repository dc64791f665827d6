// Stand-in for the maker's account SDK api: sends third-party logins to the account server.
package com.bytedance.sdk.account.impl;

import android.os.Bundle;

import com.bytedance.sdk.account.api.AccountService;
import com.bytedance.sdk.account.api.call.AccountCallback;
import com.bytedance.sdk.account.api.call.e;

import java.util.HashMap;
import java.util.Map;

public class AccountApiProvider implements AccountService {
    private static final AccountApiProvider INSTANCE = new AccountApiProvider();

    public static AccountService getInstance() {
        return INSTANCE;
    }

    @Override
    public void platformLogin(String platformId, String platformName, Bundle auth, int authType,
                              AccountCallback<e> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("platform_app_id", platformId);
        params.put("platform", platformName);
        params.put("code", auth.getString("auth_code"));
        params.put("state", auth.getString("state"));
        params.put("auth_type", String.valueOf(authType));
        AccountRequestSender.getInstance().request("platform_login", params, callback);
    }
}
