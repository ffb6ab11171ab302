package com.bribenex.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared background executor behind SDK.runOnWorkThread, made on first use.
 */
public class ExecutorFactory {
    private static ExecutorService defaultWorkExecutor;

    /**
     * synchronized so two first callers cannot each build a pool; idle cached threads end after
     * sixty seconds.
     */
    public static synchronized ExecutorService getDefaultWorkExecutor() {
        if (defaultWorkExecutor == null) {
            defaultWorkExecutor = Executors.newCachedThreadPool();
        }
        return defaultWorkExecutor;
    }
}
