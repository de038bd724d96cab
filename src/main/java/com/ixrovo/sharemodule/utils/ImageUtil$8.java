package com.ixrovo.sharemodule.utils;

import io.reactivex.functions.Predicate;

/**
 * Passes only the items for which isCached returns false.
 */
public final class ImageUtil$8
        implements Predicate<String>
{
    @Override
    public final boolean test(String str)
            throws Exception
    {
        return !BitmapHelper.isCached(str);
    }
}
