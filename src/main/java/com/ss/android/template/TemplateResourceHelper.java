/*
 * Returns the template folder under the app's files directory, creating it on first use.
 */
package com.ss.android.template;

import com.ss.android.common.app.AbsApplication;

import java.io.File;

/** Prepares the folder template resources live in. */
public class TemplateResourceHelper {
    public static File prepare() {
        File dir = new File(AbsApplication.getInst().getFilesDir(), TemplateGeckoRegister.CHANNEL);
        // An existing directory returns at once. If mkdirs fails, for example because a plain file
        // holds that name, the call throws rather than return a missing folder.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        return dir;
    }
}
