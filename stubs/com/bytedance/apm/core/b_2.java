// Stand-in for the maker's APM SDK: the dynamic params callback (common params, session id, user id).
package com.bytedance.apm.core;

import java.util.Map;

public interface b_2 {
    Map<String, String> a();

    String b();

    long c();
}
