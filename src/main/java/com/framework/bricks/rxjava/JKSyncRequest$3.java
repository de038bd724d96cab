package com.framework.bricks.rxjava;

import io.reactivex.functions.Consumer;

/**
 * Error consumer that only prints the stack trace.
 */
public class JKSyncRequest$3 implements Consumer<Throwable> {
    public JKSyncRequest$3() {
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }
}
