// Stand-in for the maker's account SDK configuration holder.
package com.bytedance.sdk.account;

public class AccountConfigProvider {
    private static final AccountConfig CONFIG = new AccountConfig();

    public static AccountConfig getInstance() {
        return CONFIG;
    }
}
