package com.ixrovo.sharemodule.utils;

import io.reactivex.functions.Function;

/**
 * If c returns null, this throws instead of returning a path.
 */
public final class ImageUtil$7
        implements Function<String, String>
{
    @Override
    public final String apply(String str)
            throws Exception
    {
        return BitmapHelper.c(str).getAbsolutePath();
    }
}
