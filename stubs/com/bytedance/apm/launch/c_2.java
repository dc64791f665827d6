// Stand-in for the maker's APM SDK: the launch-trace config and its builder (three switches).
package com.bytedance.apm.launch;

public class c_2 {
    public boolean a, b, c;

    public static class a_2 {
        private final c_2 c = new c_2();

        public a_2 a() { c.a = true; return this; }
        public a_2 b() { c.b = true; return this; }
        public a_2 c() { c.c = true; return this; }

        public c_2 d() {
            return c;
        }
    }
}
