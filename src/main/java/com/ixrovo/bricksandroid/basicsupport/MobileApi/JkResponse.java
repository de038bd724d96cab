package com.ixrovo.bricksandroid.basicsupport.MobileApi;

/**
 * The request field is null when none was set on the builder.
 */
public class JkResponse {
    public final JkRequest request;
    public final int code;
    public final int errorCode;
    public final String message;

    private JkResponse(final Builder builder) {
        this.request = builder.request;
        this.code = builder.code;
        this.errorCode = builder.errorCode;
        this.message = builder.message;
        long startTime = builder.startTime;
        long endTime = builder.endTime;
        long duration = builder.duration;
    }

    public native int a();

    public native JkRequest b();

    public native String c();

    @Override
    native public String toString();

    public static class Builder {
        public JkRequest request;
        /**
         * These defaults stay in the response whenever the builder does not set code or errorCode.
         */
        public int code = -1;
        public int errorCode = -100;
        public String message = null;
        public long startTime = 0;
        public long endTime = 0;
        public long duration = 0;

        public native JkResponse a();

        public native Builder b(int p0);

        public native Builder c(int p0);

        public native Builder d(long p0);

        public native Builder e(long p0);

        public native Builder f(JkRequest p0);

        public native Builder g(String p0);

        public native Builder h(long p0);
    }
}
