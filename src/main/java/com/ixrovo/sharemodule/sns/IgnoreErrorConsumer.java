/*
 * Error consumer for RxJava subscriptions that discards every throwable it receives.
 */
package com.ixrovo.sharemodule.sns;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
    }
}
