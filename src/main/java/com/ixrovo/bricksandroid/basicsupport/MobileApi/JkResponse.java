/*
 * Describes the outcome of a JkRequest: the request itself, an integer code, an error code and the
 * reply message, all fixed at build time. A chained Builder gathers these values, along with
 * timing fields for which setEndTime derives duration from the stored start time.
 * ErrorDispatchRunnable wraps a builder so the response is built and handed to
 * JkErrorDispatcher.dispatchError by whoever runs it.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi;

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

    public int getCode() {
        return code;
    }

    public JkRequest getRequest() {
        return request;
    }

    /**
     * The whole reply body (JSON text), or null when none came.
     */
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "JkResponse{code=" + code + ", errorCode=" + errorCode + ", request=" + request + ", message=" + message + "}";
    }

    public static class Builder {
        public JkRequest request;
        /**
         * These defaults, code -1 and errorCode -100, remain when setCode or setErrorCode is never
         * called.
         */
        public int code = -1;
        public int errorCode = -100;
        public String message = null;
        public long startTime = 0;
        public long endTime = 0;
        public long duration = 0;

        public JkResponse build() {
            return new JkResponse(this);
        }

        public Builder setCode(int p0) {
            code = p0;
            return this;
        }

        /**
         * The HTTP status, -100 when no reply came.
         */
        public Builder setErrorCode(int p0) {
            errorCode = p0;
            return this;
        }

        public Builder setStartTime(long p0) {
            startTime = p0;
            return this;
        }

        public Builder setEndTime(long p0) {
            endTime = p0;
            // Uses the startTime already stored, so call setStartTime first. A start of 1000 and
            // an end of 1250 give 250, but with no start set the result is 1250; a later
            // setDuration overrides either value.
            duration = endTime - startTime;
            return this;
        }

        public Builder setRequest(JkRequest p0) {
            request = p0;
            return this;
        }

        public Builder setMessage(String p0) {
            message = p0;
            return this;
        }

        public Builder setDuration(long p0) {
            duration = p0;
            return this;
        }
    }

    public static final class ErrorDispatchRunnable implements Runnable {
        public JkResponse.Builder builder;

        /**
         * Dispatches the built response's error on the thread that runs this.
         */
        @Override
        public void run() {
            // The response is built only when run executes, so builder changes made before then
            // are included; builder must be assigned before run is called.
            JkErrorDispatcher.dispatchError(builder.build());
        }
    }
}
