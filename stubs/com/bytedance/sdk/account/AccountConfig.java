// Stand-in for the maker's account SDK configuration: the host its api paths are appended to.
package com.bytedance.sdk.account;

import com.ss.android.base.baselib.model.ApiUrls;

public class AccountConfig {
    public String host() {
        return ApiUrls.getBaseUrl();
    }
}
