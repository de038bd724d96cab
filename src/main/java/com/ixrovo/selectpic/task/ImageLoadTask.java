/*
 * Runnable that queries images and passes the list to callback on whatever thread runs it, using
 * the preset imageScanner or else a new one built from context; with no callback, nothing is
 * queried.
 */
package com.ixrovo.selectpic.task;

import android.content.Context;

import com.ixrovo.selectpic.loader.ImageScanner;
import com.ixrovo.selectpic.loader.MediaLoadCallback;

public class ImageLoadTask implements Runnable {
    public Context context;
    public ImageScanner imageScanner;
    public MediaLoadCallback callback;

    @Override
    public void run() {
        ImageScanner scanner = imageScanner != null ? imageScanner : new ImageScanner(context);
        if (callback != null) {
            callback.onMediaLoaded(scanner.queryMedia());
        }
    }
}
