// Stand-in for the maker's image library storage check.
package com.ss.android.image;

import android.os.Environment;

public class SdcardUtils {
    public static boolean isSdcardWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
