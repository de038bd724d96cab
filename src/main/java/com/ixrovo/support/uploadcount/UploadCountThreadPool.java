/*
 * Runs upload-record tasks one at a time, in submission order, on one background thread shared by
 * all callers.
 */
package com.ixrovo.support.uploadcount;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadCountThreadPool {

    public static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
