// Stand-in for the maker's APM ensure manager: reports a state that should not happen to the log.
package com.bytedance.services.apm.api;

import android.util.Log;

public class EnsureManager {
    public static void ensureNotReachHere(String message) {
        Log.w("Ensure", message, new Throwable(message));
    }
}
