/*
 * Error consumer for the static share scheme stream that logs a fixed message and drops the
 * throwable's details.
 */
package com.ixrovo.sharemodule.sns;

import com.ixrovo.support.logger.PajkLogger;

import io.reactivex.functions.Consumer;

public final class SchemeErrorConsumer implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        PajkLogger.info("share_module","SNSController--operate scheme error");
    }
}
