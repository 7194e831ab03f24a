/*
 * Holds one eagerly created, process-wide executor with a single worker, so submitted tasks run
 * one at a time in submission order. The executor is never shut down here.
 */
package com.quavarel.shangyunke;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池。One worker, so that receipts sent to the printer one after another do not
 * interleave.
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void executeTask(Runnable task) {
        executor.execute(task);
    }
}
