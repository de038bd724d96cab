/*
 * Terminal consumer for the delayed chooser start in SNSController.handleContextShare, giving that
 * stream a subscriber.
 */
package com.ixrovo.sharemodule.sns;

import io.reactivex.functions.Consumer;

/**
 * Ignores the emitted result.
 */
public final class ResultConsumer implements Consumer<Boolean> {
    @Override
    public void accept(Boolean result) throws Exception {
    }
}
