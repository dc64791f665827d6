// Stand-in for the Lynx renderer's log delegate base: a(level) says whether a level is logged, a..e log verbose..error.
package com.lynx.tasm.base;

public abstract class b_2 {
    public abstract boolean a(int level);

    public abstract void a(String tag, String msg);

    public abstract void b(String tag, String msg);

    public abstract void c(String tag, String msg);

    public abstract void d(String tag, String msg);

    public abstract void e(String tag, String msg);
}
