// Stand-in for the maker's network library collection helper.
package com.ttnet.org.chromium.base;

import java.util.ArrayList;
import java.util.Arrays;

public class CollectionUtil {
    @SafeVarargs
    public static <T> ArrayList<T> newArrayList(T... elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }
}
