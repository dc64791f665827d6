// Stand-in for the maker's account SDK response: outcome, error and the server's data.
package com.bytedance.sdk.account.api.call;

import org.json.JSONObject;

public class AccountResponse {
    public boolean success;
    public int error;
    public String errorMsg;
    public JSONObject data;
}
