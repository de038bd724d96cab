package com.framework.bricks.rxjava;

import io.reactivex.functions.Consumer;

/**
 * Consumer that ignores every emitted item.
 */
public class JKSyncRequest$4 implements Consumer<Object> {
    public JKSyncRequest$4() {
    }

    @Override
    public void accept(Object o) throws Exception {
    }
}
