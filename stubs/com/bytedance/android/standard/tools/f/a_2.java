// Stand-in for the maker's string tools: the empty-string check.
package com.bytedance.android.standard.tools.f;

public class a_2 {
    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }
}
