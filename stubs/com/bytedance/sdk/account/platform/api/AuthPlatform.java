// Stand-in for the maker's auth-platform SDK: one sign-in platform as the registry hands it out.
package com.bytedance.sdk.account.platform.api;

import android.app.Activity;

import com.bytedance.sdk.account.platform.base.AuthCallback;
import com.bytedance.sdk.account.platform.base.AuthConfig;

public interface AuthPlatform {
    boolean startAuthorization(Activity activity, AuthConfig config, AuthCallback callback);

    boolean isAvailable(Activity activity);
}
