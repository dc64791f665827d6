// Stand-in for the Lynx renderer's environment: one instance, reporting the stand-in's version.
package com.lynx.tasm;

public class LynxEnv {
    private static final LynxEnv INSTANCE = new LynxEnv();

    public static LynxEnv inst() {
        return INSTANCE;
    }

    public String getLynxVersion() {
        return "0.0.0-standin";
    }
}
