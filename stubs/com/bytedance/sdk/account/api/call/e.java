// Stand-in for the maker's account SDK login response: adds the server's detailed error.
package com.bytedance.sdk.account.api.call;

public class e extends AccountResponse {
    public int mDetailErrorCode;
    public String mDetailErrorMsg;
}
