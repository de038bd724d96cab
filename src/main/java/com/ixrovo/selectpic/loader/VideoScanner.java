/*
 * Supplies the video URI and columns to AbsMediaScanner, caps a partial scan at 200 items, and
 * stores the row count in videoTotalCount. Each row gets the common fields plus its duration.
 */
package com.ixrovo.selectpic.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixrovo.selectpic.bean.MediaBean;

/**
 * Videos of the MediaStore, with their length; a partial scan reads the newest 200.
 */
public class VideoScanner extends AbsMediaScanner {

    public VideoScanner(Context context) {
        // The one-argument form scans every row.
        this(context, true);
    }

    public VideoScanner(Context context, boolean scanAll) {
        super(context, scanAll);
    }

    @Override
    public Uri getScanUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public String[] getProjection() {
        // The common columns plus DURATION; without it, getLong would set every duration to 0.
        return new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.DURATION};
    }

    @Override
    public int partLimit() {
        return 200;
    }

    @Override
    public void setTotalCount(int count) {
        videoTotalCount = count;
    }

    @Override
    public MediaBean parse(Cursor cursor) {
        MediaBean media = parseCommon(cursor);
        // DURATION is read in ms, the unit MediaBean.duration uses; it is 0 when the value is
        // NULL.
        media.duration = getLong(cursor, MediaStore.Video.Media.DURATION);
        return media;
    }
}
