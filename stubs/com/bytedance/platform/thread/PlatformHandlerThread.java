// Stand-in for the maker's platform thread helper: one shared background HandlerThread.
package com.bytedance.platform.thread;

import android.os.Handler;
import android.os.HandlerThread;

public class PlatformHandlerThread {
    private static HandlerThread sThread;
    private static Handler sHandler;

    public static synchronized Handler getBackgroundHandler() {
        if (sThread == null || !sThread.isAlive()) {
            sThread = new HandlerThread("platform-background");
            sThread.start();
            sHandler = new Handler(sThread.getLooper());
        }
        return sHandler;
    }
}
