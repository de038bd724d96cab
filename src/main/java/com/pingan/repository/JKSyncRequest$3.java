/*
 * RxJava error consumer that prints each received throwable's stack trace and does nothing else.
 */
package com.pingan.repository;

import io.reactivex.functions.Consumer;

public final class JKSyncRequest$3 implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }
}
