/*
 * RxJava consumer whose accept ignores each item it receives.
 */
package com.pingan.repository;

import io.reactivex.functions.Consumer;

public final class JKSyncRequest$4 implements Consumer<Object> {

    @Override
    public void accept(Object o) throws Exception {
    }
}
