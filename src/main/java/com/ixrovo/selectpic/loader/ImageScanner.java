/*
 * Supplies the image URI and columns to AbsMediaScanner, caps a partial scan at 1000 items, and
 * stores the row count in imageTotalCount. Each row is parsed with the common columns only.
 */
package com.ixrovo.selectpic.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixrovo.selectpic.bean.MediaBean;

/**
 * Images of the MediaStore; a partial scan reads the newest 1000.
 */
public class ImageScanner extends AbsMediaScanner {

    public ImageScanner(Context context) {
        // The one-argument form scans every row.
        this(context, true);
    }

    public ImageScanner(Context context, boolean scanAll) {
        super(context, scanAll);
    }

    @Override
    public Uri getScanUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public String[] getProjection() {
        // Lists the columns that parseCommon reads, so each of its lookups finds its column.
        return new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED};
    }

    @Override
    public int partLimit() {
        return 1000;
    }

    @Override
    public void setTotalCount(int count) {
        imageTotalCount = count;
    }

    @Override
    public MediaBean parse(Cursor cursor) {
        return parseCommon(cursor);
    }
}
