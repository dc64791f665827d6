// Stand-in for the maker's standard string tools.
package com.bytedance.android.standard.tools.string;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
