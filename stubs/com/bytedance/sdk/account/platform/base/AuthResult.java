// Stand-in for the maker's auth-platform SDK: a failed or cancelled authorization.
package com.bytedance.sdk.account.platform.base;

import android.os.Bundle;

public class AuthResult {
    public boolean isCancel;
    public Bundle extras;
    public int errorCode;
    public String errorMsg;

    public AuthResult(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
