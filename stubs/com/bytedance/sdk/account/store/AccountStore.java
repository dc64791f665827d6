// Stand-in for the maker's account SDK store: keeps the logged-in user in SharedPreferences.
package com.bytedance.sdk.account.store;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountStore {
    private final SharedPreferences prefs;

    AccountStore(Context context) {
        prefs = context.getSharedPreferences("account_sdk_store", Context.MODE_PRIVATE);
    }

    public JSONObject getUser() {
        String user = prefs.getString("user", null);
        try {
            return user == null ? null : new JSONObject(user);
        } catch (JSONException e) {
            return null;
        }
    }

    public void setUser(JSONObject user) {
        prefs.edit().putString("user", user == null ? null : user.toString()).apply();
    }
}
