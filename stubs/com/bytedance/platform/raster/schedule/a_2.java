// Stand-in for the maker's scheduler class lookup: finds a class by name, null when absent.
package com.bytedance.platform.raster.schedule;

import android.content.Context;

import com.ss.android.common.app.AbsApplication;

public class a_2 {
    /** A name without a package is looked up in the app's package, as the manifest resolves names. */
    public static Class<?> a(String name) {
        Class<?> found = find(name);
        Context context = AbsApplication.getAppContext();
        if (found == null && name != null && name.indexOf('.') < 0 && context != null) {
            found = find(context.getPackageName() + "." + name);
        }
        return found;
    }

    private static Class<?> find(String name) {
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name, false, a_2.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
