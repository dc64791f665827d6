/*
 * Installs TemplateLynxDelegate as TtLynx's service delegate and sets a volatile flag; calling
 * init again reinstalls the same object.
 */
package com.ss.android.template;

import com.bytedance.sdk.ttlynx.api.service.TtLynxServices;

public class TemplateInitializer {
    private static volatile boolean sInitialized;

    /** Installs the app's TtLynx services. */
    public static void init() {
        TtLynxServices.setDelegate(TemplateLynxDelegate.INSTANCE);
        sInitialized = true;
    }
}
