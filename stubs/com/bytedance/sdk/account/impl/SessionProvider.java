// Stand-in for the maker's account SDK session: restores the user from the store and tells listeners of changes.
package com.bytedance.sdk.account.impl;

import com.bytedance.sdk.account.api.SessionService;
import com.bytedance.sdk.account.store.AccountStoreProvider;
import com.ss.android.common.app.AbsApplication;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionProvider implements SessionService {
    static final SessionProvider INSTANCE = new SessionProvider();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private JSONObject user;
    private boolean loaded;
    private Object owner;

    /** The session belongs to one application instance (tests start several). */
    public static SessionService getInstance() {
        synchronized (INSTANCE) {
            if (INSTANCE.owner != AbsApplication.getInst()) {
                INSTANCE.owner = AbsApplication.getInst();
                INSTANCE.user = null;
                INSTANCE.loaded = false;
                INSTANCE.listeners.clear();
            }
        }
        return INSTANCE;
    }

    @Override
    public synchronized JSONObject getUser() {
        if (!loaded) {
            user = AccountStoreProvider.getInstance().getUser();
            loaded = true;
        }
        return user;
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    void change(JSONObject newUser) {
        synchronized (this) {
            user = newUser;
            loaded = true;
        }
        AccountStoreProvider.getInstance().setUser(newUser);
        for (Listener listener : listeners) {
            listener.onSessionChanged(newUser);
        }
    }
}
