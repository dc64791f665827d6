// Stand-in for the template module's start-up: marks the module initialised, once.
package com.ss.android.template;

public class TemplateInitializer {
    private static volatile boolean sInitialized;

    public static void init() {
        sInitialized = true;
    }
}
