/*
 * The synchronized getter makes concurrent first calls share one executor; a cached pool reuses
 * idle threads and adds new ones without limit.
 */
package com.solvivel.callflashlight.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared executor for background copies; it is created on first use.
 */
public class ThreadPool {

    private static ExecutorService executor;

    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }
}
