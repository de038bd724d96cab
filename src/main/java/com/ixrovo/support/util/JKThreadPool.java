/*
 * Process-wide singleton over a cached thread pool for background work, plus a helper that posts
 * to the main thread. Threads are created on demand, reused while idle, and named
 * "JKThreadPool+1", "JKThreadPool+2" and so on.
 */
package com.ixrovo.support.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class JKThreadPool {

    /**
     * Thread pool executor.
     */
    public ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        // Shared by every thread this factory makes, so names keep counting up for the pool's
        // whole life.
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            final Thread result = new Thread(r, "JKThreadPool+" + threadNumber.getAndIncrement());
            // A new thread inherits daemon status and priority from the thread that creates it, so
            // both are reset to non-daemon and normal priority.
            if (result.isDaemon()) {
                result.setDaemon(false);
            }
            if (result.getPriority() != Thread.NORM_PRIORITY) {
                result.setPriority(Thread.NORM_PRIORITY);
            }
            return result;
        }
    });

    private JKThreadPool() {
        // Timing thread pool, created but not kept.
        Executors.newScheduledThreadPool(0, new ThreadFactory() {
            public final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                final Thread result = new Thread(r, "JKThreadPool-Scheduler+" + threadNumber.getAndIncrement());
                if (result.isDaemon()) {
                    result.setDaemon(false);
                }
                if (result.getPriority() != Thread.NORM_PRIORITY) {
                    result.setPriority(Thread.NORM_PRIORITY);
                }
                return result;
            }
        });
    }


    public static final class SingletonHolder {
        /**
         * Built when SingletonHolder is first touched, which the JVM does once under its
         * class-initialisation lock, so getInstance needs no extra locking.
         */
        public static final JKThreadPool INSTANCE = new JKThreadPool();

        public static JKThreadPool getInstance() {
            return INSTANCE;
        }
    }

    public static JKThreadPool getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Execute by default thread pool.
     *
     * @param runnable runnable
     */
    public void execute(final Runnable runnable) {
        this.executor.execute(runnable);
    }

    /**
     * Submit to the default thread pool.
     *
     * @param runnable runnable
     */
    public void schedule(Runnable runnable) {
        // Unlike execute, the returned Future is discarded, so an exception thrown by the runnable
        // is kept in that Future and never reported.
        this.executor.submit(runnable);
    }

    /**
     * Runs the runnable on the main thread.
     */
    public void post(Runnable runnable) {
        // Builds a new main-looper Handler on each call; the runnable runs later on the main
        // thread even when post is called from the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public boolean isRunning() {
        return false;
    }
}
