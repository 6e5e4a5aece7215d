/*
 * Supplies a shared cached thread pool for background work and an executor that runs callbacks on
 * the main thread. The singleton is created lazily with double-checked locking on a volatile
 * field.
 */
package com.cyrabex.hexiaoyu.manager.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池：io 任务在后台线程执行，回调在主线程执行
 */
public class ThreadPoolManager {

    private static volatile ThreadPoolManager instance;

    /**
     * A cached pool creates threads as needed and reuses idle ones, with no upper bound on their
     * number.
     */
    private final ExecutorService ioExecutor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor callbackExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            // On the main thread the callback runs at once, before execute returns; from any other
            // thread it is posted and runs later in queue order.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                mainHandler.post(command);
            }
        }
    };

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public ExecutorService getIoExecutor() {
        return ioExecutor;
    }

    public Executor getCallbackExecutor() {
        return callbackExecutor;
    }
}
