package com.ixrovo.selectpic.task;

import android.content.Context;

import com.ixrovo.selectpic.loader.ImageScanner;
import com.ixrovo.selectpic.loader.MediaLoadCallback;
import com.ixrovo.selectpic.loader.VideoScanner;

/**
 * Runnable carrying both an image and a video scanner, plus a context and callback.
 */
public class MediaLoadTask implements Runnable {
    public Context context;
    public ImageScanner imageScanner;
    public VideoScanner videoScanner;
    public MediaLoadCallback callback;

    @Override
    public native void run();

}
