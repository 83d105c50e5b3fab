/*
 * Lazily builds one shared cached pool on first request, guarded by synchronized. Its threads are
 * daemon and run at maximum priority, so pending work doesn't keep the process alive.
 */
package com.wf.sdk.base.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池：网络请求与支付等耗时操作在这里执行。
 */
public class ThreadManager {
    private static ExecutorService sMaxPriority;

    public static synchronized ExecutorService getMaxPriority() {
        if (sMaxPriority == null) {
            sMaxPriority = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "wf-sdk-max");
                thread.setPriority(Thread.MAX_PRIORITY);
                thread.setDaemon(true);
                return thread;
            });
        }
        return sMaxPriority;
    }
}
