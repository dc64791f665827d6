// Stand-in for the maker's APM SDK: a sub-config (three switches and a limit) and its builder.
package com.bytedance.apm.config;

public class a_2 {
    public boolean a, b, c;
    public long limit;

    public static Builder f() {
        return new Builder();
    }

    public static class Builder {
        private final a_2 c = new a_2();

        public Builder a(boolean v) { c.a = v; return this; }
        public Builder b(boolean v) { c.b = v; return this; }
        public Builder c(boolean v) { c.c = v; return this; }
        public Builder a(long v) { c.limit = v; return this; }

        public a_2 a() {
            return c;
        }
    }
}
