package com.calnovia.xsxparent.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background pool for short jobs (file and bitmap work) that need no result.
 */
public class ThreadPoolFactory {

    private static volatile ThreadPoolFactory instance;
    private final ExecutorService executor;

    private ThreadPoolFactory() {
        // Daemon threads, so pending jobs never keep the process alive.
        executor = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()), runnable -> {
            Thread thread = new Thread(runnable, "ThreadPoolFactory");
            thread.setDaemon(true);
            return thread;
        });
    }

    public static ThreadPoolFactory getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolFactory.class) {
                if (instance == null) {
                    instance = new ThreadPoolFactory();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
