// Stand-in for the maker's account SDK store holder.
package com.bytedance.sdk.account.store;

import com.ss.android.common.app.AbsApplication;

public class AccountStoreProvider {
    private static AccountStore store;
    private static Object owner;

    public static synchronized AccountStore getInstance() {
        if (store == null || owner != AbsApplication.getInst()) {
            owner = AbsApplication.getInst();
            store = new AccountStore(AbsApplication.getAppContext());
        }
        return store;
    }
}
