package com.framework.bricks.rxjava;

import io.reactivex.functions.Consumer;

/**
 * Consumer that ignores every emitted item.
 */
public class JKSyncRequest$2 implements Consumer<Object> {
    public JKSyncRequest$2() {
    }

    @Override
    public void accept(Object o) throws Exception {
    }
}
