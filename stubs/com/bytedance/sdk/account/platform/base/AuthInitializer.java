// Stand-in for the maker's auth-platform SDK: sets one platform up and registers it.
package com.bytedance.sdk.account.platform.base;

import android.content.Context;

public interface AuthInitializer<T> {
    void initialize(Context appContext);
}
