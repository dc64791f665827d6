/*
 * Decodes images embedded as base64 data URIs and writes them to storage through ImageStorage,
 * reporting the outcome with an optional callback and toasts. isBase64ImageDataUri checks the URI
 * shape. saveBase64Image decodes everything after the last comma and names the file from the
 * caller's name plus the URI's extension. It then writes at once, or on Android 6.0 and later
 * without write permission asks for it and writes from the grant callback. The instance is created
 * lazily with double-checked locking.
 */
package com.ss.android.article.base.imagesave;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.bytedance.android.standard.tools.string.StringUtils;
import com.bytedance.android.standard.tools.ui.UIUtils;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.app.permission.PermissionsResultAction;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.R;
import com.ss.android.image.SdcardUtils;
import com.ss.android.image.utils.ImageUriUtils;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

public class Base64ImageSaver {
    private static volatile Base64ImageSaver instance;

    public static Base64ImageSaver getInstance() {
        if (instance == null) {
            synchronized (Base64ImageSaver.class) {
                if (instance == null) {
                    instance = new Base64ImageSaver();
                }
            }
        }
        return instance;
    }

    // Accepts "data:image/<type>;base64,<payload>" with a non-empty payload.
    public static boolean isBase64ImageDataUri(String data) {
        boolean result = false;
        if (data == null) {
            return false;
        }
        // "data:image/png;base64,AAAA" splits into two parts; a trailing empty payload is dropped
        // by split, leaving one part, and an extra comma gives three, so both fail.
        String[] parts = data.split(",");
        // matches needs the whole prefix to fit, so webp, svg or upper-case types are rejected.
        if (parts.length == 2 && parts[0] != null && parts[0].matches("data:image/(jpg|jpeg|png|bmp|gif);base64") && !StringUtils.isEmpty(parts[1])) {
            result = true;
        }
        return result;
    }

    /**
     * Saves the decoded payload as fileName plus extension; returns false when the payload decodes
     * to nothing or nothing can be written.
     */
    public boolean saveBase64Image(final Context context, final String fileName, String dataUri, final boolean showToast, final BaseImageManager.ImageSaveCallback callback) {
        // dataUri must be non-null; with no comma, lastIndexOf gives -1 and the whole string is
        // decoded, and malformed base64 makes decode throw, which is not caught here.
        final byte[] bytes = Base64.decode(dataUri.substring(dataUri.lastIndexOf(",") + 1), Base64.DEFAULT);
        if (bytes == null || bytes.length == 0) {
            if (showToast) {
                UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage, R.string.toast_download_not_cached);
            }
            if (callback != null) {
                callback.onFailed();
            }
            return false;
        }
        final String extension = ImageUriUtils.getExtension(dataUri);
        // With a fileName of pic and an extension of png, the file is named pic.png.
        final String fullName = fileName + "." + extension;
        // From Android 6.0 on, writing needs the storage permission unless it is already available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !ImageStorage.hasWritePermission()) {
            // The permission request needs an Activity, and its answer reports the result; with
            // any other context nothing is written.
            if (context instanceof Activity) {
                String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
                // One flag per requested permission, all marked true.
                boolean[] required = new boolean[1];
                Arrays.fill(required, true);
                // The write and the callback happen only in onGranted or onDenied.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) context, permissions, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        // Even after the grant, the write needs a writable SD card; otherwise the
                        // unavailable toast is shown whatever showToast says, and onFailed is
                        // reported.
                        if (SdcardUtils.isSdcardWritable()) {
                            ImageStorage.saveImage(context, new ByteArrayInputStream(bytes), fullName, ImageStorage.getMimeType(extension, null), showToast);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            return;
                        }
                        UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage, R.string.toast_download_sdcard_unavail);
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                        if (callback != null) {
                            // A denial reports onPermissionDenied rather than onFailed, and shows
                            // no toast.
                            callback.onPermissionDenied();
                        }
                    }
                }, required, "save_base64_image");
                // True here means only that the permission request was made, not that anything was
                // written.
                return true;
            }
            // Any context other than an Activity cannot ask for the permission, so the save fails
            // without a toast.
            if (callback != null) {
                callback.onFailed();
            }
            return false;
        } else {
            // Before 6.0, or with permission already held, the write happens at once with no SD
            // card check.
            ImageStorage.saveImage(context, new ByteArrayInputStream(bytes), fullName, ImageStorage.getMimeType(extension, null), showToast);
        }
        // Success is reported once saveImage returns, without checking what it did.
        if (callback != null) {
            callback.onSuccess();
        }
        return true;
    }
}
