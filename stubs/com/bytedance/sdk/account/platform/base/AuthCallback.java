// Stand-in for the maker's auth-platform SDK: the outcome of one authorization.
package com.bytedance.sdk.account.platform.base;

import android.os.Bundle;

public interface AuthCallback {
    void onSuccess(Bundle result);

    void onError(AuthResult result);
}
