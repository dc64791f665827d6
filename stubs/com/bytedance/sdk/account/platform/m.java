// Stand-in for the maker's third-party login SDK callback: sends the authorization to the account server, answers a (success) or b (failure).
package com.bytedance.sdk.account.platform;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.account.api.call.AccountCallback;
import com.bytedance.sdk.account.api.call.e;
import com.bytedance.sdk.account.impl.AccountApiProvider;
import com.bytedance.sdk.account.platform.base.AuthCallback;
import com.bytedance.sdk.account.platform.base.AuthResult;

public abstract class m extends g implements AuthCallback {
    protected final Activity activity;
    protected final String platformId;
    protected final String platformName;

    public m(Activity activity, String platformId, String platformName) {
        this.activity = activity;
        this.platformId = platformId;
        this.platformName = platformName;
    }

    public abstract void a(e response);

    public abstract void b(e response);

    @Override
    public void onSuccess(Bundle result) {
        AccountApiProvider.getInstance().platformLogin(platformId, platformName, result, authType,
                new AccountCallback<e>() {
                    @Override
                    public void onResponse(e response) {
                        if (response.success) {
                            a(response);
                        } else {
                            b(response);
                        }
                    }
                });
    }

    @Override
    public void onError(AuthResult result) {
        e response = new e();
        response.error = result.errorCode;
        response.errorMsg = result.errorMsg;
        response.mDetailErrorCode = result.errorCode;
        response.mDetailErrorMsg = result.errorMsg;
        b(response);
    }
}
