package com.ixrovo.bricksandroid.basicsupport.MobileApi;

import androidx.annotation.Nullable;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * The ready and running deques are mutated under this object's monitor in finished; maxRequests
 * starts at 5.
 */
public class HttpDispatcher {
    public static native ThreadFactory i(String name, boolean daemon);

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

    public native void a();

    public native void b(HttpRequest request);

    public native void d(HttpRequest firstcall);

    public final native ExecutorService c();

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
            if (promoteCalls) g();
            runningCallsCount = h();
            idleCallback = this.idleCallback;
        }

        // The idle callback is read under the lock but run outside it, so it can call back into
        // the dispatcher without holding this monitor.
        if (runningCallsCount == 0 && idleCallback != null) {
            idleCallback.run();
        }
    }

    public native void f();

    public final native void g();

    public native int h();


}
