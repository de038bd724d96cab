/*
 * Runnable that merges the image and video query results into one list, sorts it by time and hands
 * it to callback; preset scanners are used when set, otherwise new ones are built from context.
 * Both queries and the sort run even when callback is null.
 */
package com.ixrovo.selectpic.task;

import android.content.Context;

import com.ixrovo.selectpic.bean.MediaBean;
import com.ixrovo.selectpic.loader.ImageScanner;
import com.ixrovo.selectpic.loader.MediaLoadCallback;
import com.ixrovo.selectpic.loader.VideoScanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MediaLoadTask implements Runnable {
    public Context context;
    public ImageScanner imageScanner;
    public VideoScanner videoScanner;
    public MediaLoadCallback callback;

    @Override
    public void run() {
        // Images and videos together, newest first.
        ArrayList<MediaBean> medias = new ArrayList<>((imageScanner != null ? imageScanner : new ImageScanner(context)).queryMedia());
        medias.addAll((videoScanner != null ? videoScanner : new VideoScanner(context)).queryMedia());
        Collections.sort(medias, new Comparator<MediaBean>() {
            @Override
            public int compare(MediaBean lhs, MediaBean rhs) {
                // Arguments are reversed for descending order: times 5 and 9 sort as 9, then 5.
                return Long.compare(rhs.time, lhs.time);
            }
        });
        if (callback != null) {
            callback.onMediaLoaded(medias);
        }
    }

}
