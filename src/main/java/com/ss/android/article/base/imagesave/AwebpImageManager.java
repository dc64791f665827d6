/*
 * Decides whether a local file holds an animated WebP image, and passes cached image files on to
 * ImageSaver to be saved. The save methods go through a lazily created singleton, while the format
 * check is a static method. saveCachedFileForUrl wraps one URL in a list and delegates to
 * saveCachedFile, which rejects a missing or empty file before saving.
 */
package com.ss.android.article.base.imagesave;

import android.content.Context;

import com.bytedance.android.standard.tools.logging.Logger;
import com.bytedance.common.utility.UIUtils;
import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.ss.android.image.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class AwebpImageManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-constructed object.
     */
    private static volatile AwebpImageManager instance;

    public static AwebpImageManager getInstance() {
        if (instance == null) {
            synchronized (AwebpImageManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new AwebpImageManager();
                }
            }
        }
        return instance;
    }

    public static boolean isAwebpAnimated(File file) {
        // A null, missing or zero-length file is reported as not animated without opening it.
        if (file != null && file.exists() && file.length() != 0) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                // The checker works on the opened stream; any failure while reading is caught
                // below and gives false.
                ImageFormat imageFormat = ImageFormatChecker.getImageFormat_WrapIOException(inputStream);
                if (imageFormat == null) {
                    return false;
                }
                // Only animated WebP counts, so a still WebP or any other format gives false.
                return imageFormat == DefaultImageFormats.WEBP_ANIMATED;
            } catch (Exception e) {
                Logger.e("AwebpImageManager", "invalid awebp file", e);
                return false;
            } finally {
                // Closed in finally so the stream is released on every path, including the early
                // returns inside the try.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return false;
    }

    public boolean saveCachedFile(Context context, String title, List<String> downloadUrls, File file, boolean showToast) {
        // Uses the same null, missing or empty test as isAwebpAnimated, and fails with an optional
        // "not cached" toast.
        if (file == null || !file.exists() || file.length() == 0) {
            if (showToast) {
                UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage, R.string.toast_download_not_cached);
            }
            return false;
        }
        // True only means ImageSaver was called, because its own outcome is not reflected in the
        // result.
        ImageSaver.saveImage(context, title, file, showToast);
        return true;
    }

    public boolean saveCachedFileForUrl(Context context, String title, String url, File file, boolean showToast) {
        List<String> urls = new ArrayList<>();
        urls.add(url);
        return saveCachedFile(context, title, urls, file, showToast);
    }
}
