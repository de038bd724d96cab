/*
 * Maps each integer to a new Object, ignoring the input value.
 */
package com.ixrovo.sharemodule.sns;

import io.reactivex.functions.Function;

public final class ObjectFunction implements Function<Integer, Object> {

    @Override
    public Object apply(Integer value) throws Exception {
        return new Object();
    }
}
