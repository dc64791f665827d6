// Stand-in for the maker's APM ensure interface.
package com.bytedance.services.apm.api;

import java.util.Map;

public interface IEnsure {
    void ensureNotReachHere(Throwable t, String message);

    void ensureNotReachHere(String message, Map<String, String> extra);

    void ensureNotReachHere(String message);
}
