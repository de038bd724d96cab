/*
 * Creates the dispatcher's worker threads. Every thread from one factory gets the same name and
 * daemon flag; HttpDispatcher uses non-daemon threads named "HttpDispatcher".
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi;

import java.util.concurrent.ThreadFactory;

public final class DispatcherThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;

    public DispatcherThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(daemon);
        return thread;
    }
}
