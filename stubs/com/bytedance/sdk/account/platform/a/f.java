// Stand-in for the maker's Google login SDK interface: starts a login, its answer comes as an activity result.
package com.bytedance.sdk.account.platform.a;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.account.platform.m;

public interface f {
    a_2 a(Activity activity, int requestCode, m callback);

    interface a_2 {
        void a(int requestCode, int resultCode, Intent data);
    }
}
