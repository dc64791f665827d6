// Stand-in for the maker's AppLog SDK: the report, real-time and settings addresses and the install environment.
package com.bytedance.applog;

import com.bytedance.bdinstall.s;

public class UriConfig {
    public s installEnv;
    public String[] sendUris, realUris;
    public String settingUri;

    public static class Builder {
        private final UriConfig c = new UriConfig();

        public Builder setInstallEnv(s v) { c.installEnv = v; return this; }
        public Builder setSendUris(String[] v) { c.sendUris = v; return this; }
        public Builder setRealUris(String[] v) { c.realUris = v; return this; }
        public Builder setSettingUri(String v) { c.settingUri = v; return this; }

        public UriConfig build() {
            return c;
        }
    }
}
