/*
 * Lazily creates one shared LogoutManager, which holds the application context and account SDK
 * services. logout sends the "user_logout" request with no parameters and passes the response to
 * the caller's callback.
 */
package com.ss.android.gpt.account.user;

import android.content.Context;

import com.bytedance.sdk.account.api.AccountService;
import com.bytedance.sdk.account.api.SessionService;
import com.bytedance.sdk.account.api.call.AccountCallback;
import com.bytedance.sdk.account.api.call.AccountResponse;
import com.bytedance.sdk.account.AccountConfig;
import com.bytedance.sdk.account.AccountConfigProvider;
import com.bytedance.sdk.account.impl.AccountApiProvider;
import com.bytedance.sdk.account.impl.AccountRequestSender;
import com.bytedance.sdk.account.impl.SessionProvider;
import com.bytedance.sdk.account.store.AccountStore;
import com.bytedance.sdk.account.store.AccountStoreProvider;

public class LogoutManager {
    private static LogoutManager instance;
    private Context context;
    private AccountService authApi;
    private SessionService sessionApi;
    private AccountStore accountStore;
    private AccountConfig accountConfig;

    public LogoutManager(Context context) {
        // Storing the application context rather than the caller's keeps an activity from being
        // held by the static singleton.
        this.context = context.getApplicationContext();
        this.authApi = AccountApiProvider.getInstance();
        this.sessionApi = SessionProvider.getInstance();
        this.accountStore = AccountStoreProvider.getInstance();
        this.accountConfig = AccountConfigProvider.getInstance();
    }

    public static LogoutManager getInstance(Context context) {
        // Double-checked locking: the second null check inside the lock stops two threads from
        // creating separate instances. The context from the first call is the one kept.
        if (instance == null) {
            synchronized (LogoutManager.class) {
                if (instance == null) {
                    instance = new LogoutManager(context);
                }
            }
        }
        return instance;
    }

    public void logout(AccountCallback<AccountResponse> callback) {
        // The outcome is reported only through the callback; nothing is returned.
        AccountRequestSender.getInstance().request("user_logout", null, callback);
    }
}
