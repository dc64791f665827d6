// Stand-in for the maker's shared executors: an IO pool and a normal pool of daemon threads.
package com.bytedance.common.utility.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TTExecutors {
    private static final ThreadFactory DAEMON = runnable -> {
        Thread thread = new Thread(runnable, "tt-executor");
        thread.setDaemon(true);
        return thread;
    };
    private static final Executor sIO = Executors.newCachedThreadPool(DAEMON);
    private static final Executor sNormal = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), DAEMON);

    public static Executor getIOThreadPool() {
        return sIO;
    }

    public static Executor getNormalExecutor() {
        return sNormal;
    }
}
