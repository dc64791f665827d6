// Stand-in for the maker's third-party login SDK: a pending login request and the auth type it sends.
package com.bytedance.sdk.account.platform;

public abstract class g {
    protected int authType;

    public void a(int authType) {
        this.authType = authType;
    }
}
