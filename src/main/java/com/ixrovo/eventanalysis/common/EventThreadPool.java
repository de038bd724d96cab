/*
 * Provides one shared executor for event work, created when the class loads, so execute can be
 * called without any setup.
 */
package com.ixrovo.eventanalysis.common;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class EventThreadPool {

    public static ThreadPoolExecutor executor;

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    static {
        // Core and maximum size are both 4 and the queue is unbounded, so at most four tasks run
        // at once and the rest wait. Allowing core timeout lets all four threads end after 60 idle
        // seconds.
        executor = new ThreadPoolExecutor(4, 4, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new AutoEventThreadFactory());
        executor.allowCoreThreadTimeOut(true);
    }

    public static class AutoEventThreadFactory implements ThreadFactory {

        public static final AtomicInteger poolNumber = new AtomicInteger(1);
        public final ThreadGroup group;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public AutoEventThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            // The static counter numbers each factory, giving thread names such as
            // autoeventpool-1-thread-1.
            namePrefix = "autoeventpool-" +
                    poolNumber.getAndIncrement() +
                    "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            // New threads copy their daemon flag and priority from the creating thread, so both
            // are reset to give a non-daemon, normal-priority thread.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }

}
