package com.dorvidor.sinzartv.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared background threads for short jobs that must not run on the main thread.
 */
public class ThreadPoolManager {

    public static class ThreadPoolProxyFactory {
        private static volatile ExecutorService normalThreadPool;

        /**
         * The pool for ordinary jobs: up to 5 threads, idle ones end after 60 s, further jobs
         * wait in a queue.
         */
        public static ExecutorService getNormalThreadPoolProxy() {
            if (normalThreadPool == null) {
                synchronized (ThreadPoolProxyFactory.class) {
                    if (normalThreadPool == null) {
                        ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 5, 60, TimeUnit.SECONDS,
                                new LinkedBlockingQueue<>());
                        executor.allowCoreThreadTimeOut(true);
                        normalThreadPool = executor;
                    }
                }
            }
            return normalThreadPool;
        }
    }
}
