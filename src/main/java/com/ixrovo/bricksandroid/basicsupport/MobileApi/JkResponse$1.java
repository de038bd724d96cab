package com.ixrovo.bricksandroid.basicsupport.MobileApi;

/**
 * Runnable that carries a response builder; the field is null until assigned.
 */
public final class JkResponse$1 implements Runnable {
    public JkResponse.Builder builder;

    /**
     * Dispatches the built response's error on the thread that runs this.
     */
    @Override
    public void run() {
        JkErrorDispatcher.a(builder.build());
    }
}
