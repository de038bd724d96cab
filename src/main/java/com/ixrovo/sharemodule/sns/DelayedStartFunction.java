/*
 * Starts a stored intent as a new-task activity whenever an RxJava stream emits, ignoring the
 * emitted number. Any throwable from the start is caught and logged, and true is returned either
 * way, so the stream never errors here.
 */
package com.ixrovo.sharemodule.sns;

import android.content.Context;
import android.content.Intent;

import com.ixrovo.support.logger.PajkLogger;

import io.reactivex.functions.Function;

public final class DelayedStartFunction implements Function<Long, Boolean> {

    public final Intent intent;
    public final Context context;

    public DelayedStartFunction(Intent intent, Context context) {
        this.intent = intent;
        this.context = context;
    }

    @Override
    public Boolean apply(Long aLong) throws Exception {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            PajkLogger.error("share_module", "ActivityNotFoundException: " + e.getLocalizedMessage());
        }
        return Boolean.TRUE;
    }

}
