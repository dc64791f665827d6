/*
 * Builds the file name from the title and the detected image format, opens the cached file and
 * hands the stream, name and MIME type to ImageStorage, whose result is returned.
 */
package com.ss.android.article.base.imagesave;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.ss.android.image.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Saves a cached image file into the device's pictures under its title. */
public class ImageSaver {

    /** The extension comes from the file's image format (jpg when it is unknown). */
    public static boolean saveImage(Context context, String title, File file, boolean showToast) {
        ImageFormat format = ImageFormatChecker.getImageFormat(file.getPath());
        String extension = format.getFileExtension() != null ? format.getFileExtension() : "jpg";
        // Example: the title "cat" with a PNG file gives "cat.png"; an empty or null title gives
        // "IMG_" followed by the current time in milliseconds.
        String name = (TextUtils.isEmpty(title) ? "IMG_" + System.currentTimeMillis() : title) + "." + extension;
        FileInputStream in;
        try {
            in = new FileInputStream(file);
        } catch (IOException e) {
            // A file that cannot be opened ends here with false and never reaches ImageStorage.
            if (showToast) {
                Toast.makeText(context, R.string.library_image_save_failed, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return ImageStorage.saveImage(context, in, name, ImageStorage.getMimeType(extension, "image/jpeg"), showToast);
    }
}
