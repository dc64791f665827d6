// Stand-in for the maker's account SDK session: the logged-in user and its listeners.
package com.bytedance.sdk.account.api;

import org.json.JSONObject;

public interface SessionService {
    /** The logged-in user's data as the server sent it, null when logged out. */
    JSONObject getUser();

    void addListener(Listener listener);

    interface Listener {
        /** Called on the main thread with the new user, or null after a logout. */
        void onSessionChanged(JSONObject user);
    }
}
