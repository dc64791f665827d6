// Stand-in for the maker's third-party login SDK entry: runs platform initializers and looks platforms up.
package com.bytedance.sdk.account.platform.b;

import android.content.Context;

import com.bytedance.sdk.account.platform.base.AuthInitializer;
import com.bytedance.sdk.account.platform.base.PlatformRegistry;

public class d {
    public static void a(Context context, AuthInitializer<?> initializer) {
        initializer.initialize(context);
    }

    public static <T> T a(Class<T> type) {
        return PlatformRegistry.get(type);
    }
}
