// Stand-in for the maker's token SDK: the session token the device holds ("" when none was issued).
package com.ss.android.token;

import android.content.Context;

import com.ss.android.common.app.AbsApplication;

public class d {
    public static String a() {
        Context context = AbsApplication.getInst();
        if (context == null) {
            return "";
        }
        String token = context.getSharedPreferences("token_shared_preference", Context.MODE_PRIVATE)
                .getString("x_tt_token", "");
        return token == null ? "" : token;
    }
}
