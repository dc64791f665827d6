// Stand-in for the maker's Gecko resource SDK: keeps the registers, global config and device id, and whether it started.
package com.bytedance.geckox;

import com.ss.android.template.TemplateGeckoRegister;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    private static final c_2 sInstance = new c_2();
    private final List<TemplateGeckoRegister> mRegisters = new ArrayList<>();
    private GeckoGlobalConfig mConfig;
    private String mDeviceId;
    private boolean mStarted;

    public static c_2 a() {
        return sInstance;
    }

    public synchronized void a(TemplateGeckoRegister register) {
        mRegisters.add(register);
    }

    public synchronized void a(GeckoGlobalConfig config) {
        mConfig = config;
    }

    public synchronized void a(String deviceId) {
        mDeviceId = deviceId;
    }

    /** Starts the SDK with the config given. */
    public synchronized void j() {
        mStarted = true;
    }

    public synchronized GeckoGlobalConfig getConfig() {
        return mConfig;
    }

    public synchronized String getDeviceId() {
        return mDeviceId;
    }

    public synchronized boolean isStarted() {
        return mStarted;
    }
}
