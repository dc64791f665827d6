// Stand-in for the maker's image library manager: only its save callback type is used.
package com.ss.android.image;

public class BaseImageManager {
    public interface ImageSaveCallback {
        void onSuccess();

        void onFailed();

        void onPermissionDenied();
    }
}
