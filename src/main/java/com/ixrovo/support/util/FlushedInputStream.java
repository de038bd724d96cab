/*
 * Wraps a stream so skip keeps going until n bytes are passed or the stream ends.
 */
package com.ixrovo.support.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * skip() 在底层流一个字节都没跳过时，改用 read() 读掉一个字节，直到流结束。
 */
public class FlushedInputStream extends FilterInputStream {

    public FlushedInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public long skip(long n) throws IOException {
        long totalBytesSkipped = 0L;
        while (totalBytesSkipped < n) {
            long bytesSkipped = in.skip(n - totalBytesSkipped);
            // Example: skip(10) where the wrapped stream skips 4 then 0; one byte is read instead,
            // the total becomes 5, and the loop asks for 5 more. An n of 0 or less returns 0.
            if (bytesSkipped == 0L) {
                if (read() < 0) {
                    break;
                } else {
                    bytesSkipped = 1;
                }
            }
            totalBytesSkipped += bytesSkipped;
        }
        return totalBytesSkipped;
    }

}
