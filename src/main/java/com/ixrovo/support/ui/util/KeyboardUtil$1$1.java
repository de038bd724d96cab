package com.ixrovo.support.ui.util;

public class KeyboardUtil$1$1 implements Runnable {
    /**
     * The timer task this Runnable was built with; final, so never reassigned.
     */
    public final KeyboardUtil$1 task;

    public KeyboardUtil$1$1(KeyboardUtil$1 task) {
        this.task = task;
    }

    @Override
    public native void run();
}
