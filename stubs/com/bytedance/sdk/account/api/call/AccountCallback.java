// Stand-in for the maker's account SDK callback: answered once, on the main thread.
package com.bytedance.sdk.account.api.call;

public abstract class AccountCallback<T extends AccountResponse> {
    public abstract void onResponse(T response);
}
