// Stand-in for the maker's token SDK: the session token the device holds, the session key of the signed-in user ("" when none).
package com.ss.android.token;

import com.bytedance.sdk.account.impl.SessionProvider;

import org.json.JSONObject;

public class d {
    public static String a() {
        JSONObject user = SessionProvider.getInstance().getUser();
        return user == null ? "" : user.optString("session_key", "");
    }
}
