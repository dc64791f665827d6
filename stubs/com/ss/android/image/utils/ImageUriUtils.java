// Stand-in for the maker's image URI helpers: the extension named by a data URI.
package com.ss.android.image.utils;

public class ImageUriUtils {
    /** "data:image/png;base64,..." gives "png"; anything else gives "". */
    public static String getExtension(String uri) {
        String prefix = "data:image/";
        if (uri == null || !uri.startsWith(prefix)) {
            return "";
        }
        int end = uri.indexOf(';', prefix.length());
        return end < 0 ? "" : uri.substring(prefix.length(), end);
    }
}
