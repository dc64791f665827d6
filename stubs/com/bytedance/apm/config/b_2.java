// Stand-in for the maker's APM SDK: the init config (numbers, switches, launch and sub-config) and its builder.
package com.bytedance.apm.config;

import com.bytedance.apm.launch.c_2;

public class b_2 {
    public int intA, intB;
    public long longB, longC;
    public boolean flagB, flagC, flagD, flagE;
    public c_2 launchConfig;
    public a_2 subConfig;

    public static Builder v() {
        return new Builder();
    }

    public static class Builder {
        private final b_2 c = new b_2();

        public Builder a(int v) { c.intA = v; return this; }
        public Builder b(int v) { c.intB = v; return this; }
        public Builder b(long v) { c.longB = v; return this; }
        public Builder c(long v) { c.longC = v; return this; }
        public Builder b(boolean v) { c.flagB = v; return this; }
        public Builder c(boolean v) { c.flagC = v; return this; }
        public Builder d(boolean v) { c.flagD = v; return this; }
        public Builder e(boolean v) { c.flagE = v; return this; }
        public Builder a(c_2 v) { c.launchConfig = v; return this; }
        public Builder a(a_2 v) { c.subConfig = v; return this; }

        public b_2 a() {
            return c;
        }
    }
}
