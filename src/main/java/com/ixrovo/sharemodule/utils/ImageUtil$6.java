package com.ixrovo.sharemodule.utils;

import io.reactivex.functions.Consumer;

/**
 * Maps any error to onFailure(0, null). A null listener is skipped.
 */
public final class ImageUtil$6
        implements Consumer<Throwable>
{
    public ImageUtil.OnResponseListener listener;

    @Override
    public final void accept(Throwable throwable)
            throws Exception
    {
        if (listener != null) {
            listener.onFailure(0, null);
        }
    }
}
