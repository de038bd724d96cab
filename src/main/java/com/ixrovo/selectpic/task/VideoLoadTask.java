/*
 * Runnable that queries videos and passes the list to callback on the calling thread, using the
 * preset videoScanner or else a new one built from context; with no callback, nothing is queried.
 */
package com.ixrovo.selectpic.task;

import android.content.Context;

import com.ixrovo.selectpic.loader.MediaLoadCallback;
import com.ixrovo.selectpic.loader.VideoScanner;

public class VideoLoadTask implements Runnable {
    public Context context;
    public VideoScanner videoScanner;
    public MediaLoadCallback callback;

    @Override
    public void run() {
        VideoScanner scanner = videoScanner != null ? videoScanner : new VideoScanner(context);
        if (callback != null) {
            callback.onMediaLoaded(scanner.queryMedia());
        }
    }

}
