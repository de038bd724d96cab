package com.ixrovo.bricksandroid.basicsupport.MobileApi;

import androidx.annotation.Nullable;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * The ready and running deques are mutated under this object's monitor in finished; maxRequests
 * starts at 5.
 */
public class HttpDispatcher {
    public static ThreadFactory threadFactory(String name, boolean daemon) {
        return new DispatcherThreadFactory(name, daemon);
    }

    /**
     * Executes calls.
     */
    public @Nullable
    ExecutorService executorService;

    /**
     * Ready async calls.
     */
    public final Deque<HttpRequest> readyAsyncCalls = new ArrayDeque<>();

    /**
     * Running asynchronous calls.
     */
    public final Deque<HttpRequest> runningAsyncCalls = new ArrayDeque<>();

    /**
     * The maximum number of requests to execute concurrently.
     */
    public int maxRequests = 5;

    /**
     * A callback to be invoked each time the dispatcher becomes idle (when the number of running calls
     * returns to zero).
     */
    public @Nullable
    Runnable idleCallback;

	public HttpDispatcher() {
    }

    /**
     * Cancels every call: waiting ones are dropped, running ones stop before their next attempt.
     */
    public synchronized void cancelAll() {
        for (HttpRequest call : readyAsyncCalls) {
            call.cancel();
        }
        readyAsyncCalls.clear();
        for (HttpRequest call : runningAsyncCalls) {
            call.cancel();
        }
    }

    /**
     * Runs the request now if fewer than maxRequests run, else queues it. A device key request
     * always runs now: the running requests may be waiting for its key.
     */
    public synchronized void enqueue(HttpRequest request) {
        if (runningAsyncCalls.size() < maxRequests || request.mode() == 1) {
            runningAsyncCalls.add(request);
            executorService().execute(request);
        } else {
            readyAsyncCalls.add(request);
        }
    }

    /**
     * A running request ended: the next waiting one is started.
     */
    public void finished(HttpRequest firstcall) {
        finished(runningAsyncCalls, firstcall, true);
    }

    public final synchronized ExecutorService executorService() {
        if (executorService == null) {
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), threadFactory("HttpDispatcher", false));
        }
        return executorService;
    }

    /**
     * Signals completion of a request.
     */
    public final void finished(Deque<HttpRequest> calls, HttpRequest call, boolean promoteCalls) {
        int runningCallsCount;
        Runnable idleCallback;
        synchronized (this) {
            // Finishing a request that is not in the given deque fails fast, before any promotion
            // or idle check happens.
            if (!calls.remove(call)) throw new AssertionError("Request wasn't in-flight!");
            // Both calls stay inside the lock, so the count read next matches the queue state that
            // was just changed.
            if (promoteCalls) promoteCalls();
            runningCallsCount = runningCallsCount();
            idleCallback = this.idleCallback;
        }

        // The idle callback is read under the lock but run outside it, so it can call back into
        // the dispatcher without holding this monitor.
        if (runningCallsCount == 0 && idleCallback != null) {
            idleCallback.run();
        }
    }

    /**
     * Starts waiting calls while there is room.
     */
    public synchronized void promoteReadyCalls() {
        promoteCalls();
    }

    public final void promoteCalls() {
        if (runningAsyncCalls.size() >= maxRequests) return;
        Iterator<HttpRequest> i = readyAsyncCalls.iterator();
        while (i.hasNext() && runningAsyncCalls.size() < maxRequests) {
            HttpRequest call = i.next();
            i.remove();
            runningAsyncCalls.add(call);
            executorService().execute(call);
        }
    }

    public synchronized int runningCallsCount() {
        return runningAsyncCalls.size();
    }


}
