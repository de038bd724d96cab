package com.ixrovo.sharemodule.utils;

import io.reactivex.functions.Consumer;

/**
 * Reports success with needTip true and no paths. A null listener is skipped.
 */
public final class ImageUtil$5
        implements Consumer<String>
{
    public ImageUtil.OnResponseListener listener;

    @Override
    public final void accept(String str)
            throws Exception
    {
        if (this.listener != null) {
            this.listener.onSuccess(true, null);
        }
    }
}
