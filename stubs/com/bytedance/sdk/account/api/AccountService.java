// Stand-in for the maker's account SDK api: the login calls.
package com.bytedance.sdk.account.api;

import android.os.Bundle;

import com.bytedance.sdk.account.api.call.AccountCallback;
import com.bytedance.sdk.account.api.call.e;

public interface AccountService {
    /** Logs in with a third-party authorization (auth_code, state); the session starts on success. */
    void platformLogin(String platformId, String platformName, Bundle auth, int authType,
                       AccountCallback<e> callback);
}
