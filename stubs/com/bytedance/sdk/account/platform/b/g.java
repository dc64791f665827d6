// Stand-in for the maker's third-party login SDK: authorization config and its builder.
package com.bytedance.sdk.account.platform.b;

import com.bytedance.sdk.account.platform.base.AuthConfig;

import java.util.Set;

public class g extends AuthConfig {

    public static class a_2 {
        private final g config = new g();

        public a_2 a(Set<String> scopes) {
            config.scopes = scopes;
            return this;
        }

        public a_2 a(String state) {
            config.state = state;
            return this;
        }

        public a_2 b(String localEntry) {
            config.localEntry = localEntry;
            return this;
        }

        public g a() {
            return config;
        }
    }
}
