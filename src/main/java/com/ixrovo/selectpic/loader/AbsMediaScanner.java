/*
 * Queries the MediaStore with a subclass's URI and columns, sorted by DATE_MODIFIED descending,
 * and turns each row into a MediaBean through parse. With scanAll the query has no limit.
 * Otherwise, on API 30 and later the limit goes into the query bundle, and before that the loop
 * stops after partLimit() items are kept. parseCommon and the getString/getLong helpers read the
 * shared columns and tolerate absent ones, so subclasses only add their own fields.
 */
package com.ixrovo.selectpic.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.ixrovo.selectpic.bean.MediaBean;

import java.util.ArrayList;

/**
 * Reads media rows from the MediaStore, newest first. A first (partial) scan reads at most partLimit() rows;
 * the rows the store gave are counted in imageTotalCount / videoTotalCount.
 */
public abstract class AbsMediaScanner {
    public Context context;
    /**
     * True reads every row; false does a partial scan of up to partLimit() items.
     */
    public boolean scanAll;
    public int imageTotalCount;
    public int videoTotalCount;

    public AbsMediaScanner(Context context, boolean scanAll) {
        this.context = context;
        this.scanAll = scanAll;
    }

    public abstract Uri getScanUri();

    public abstract String[] getProjection();

    public abstract int partLimit();

    public abstract MediaBean parse(Cursor cursor);

    public abstract void setTotalCount(int count);

    public ArrayList<MediaBean> queryMedia() {
        ArrayList<MediaBean> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        String order = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";
        Cursor cursor;
        if (scanAll || Build.VERSION.SDK_INT < 30) {
            // Before API 30 a partial scan reads all rows and keeps the first partLimit() below.
            cursor = resolver.query(getScanUri(), getProjection(), null, null, order);
        } else {
            Bundle args = new Bundle();
            args.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{MediaStore.MediaColumns.DATE_MODIFIED});
            args.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
            // The limit is passed to the provider, so on API 30 and later a partial scan gets at
            // most partLimit() rows back.
            args.putInt(ContentResolver.QUERY_ARG_LIMIT, partLimit());
            cursor = resolver.query(getScanUri(), getProjection(), args, null);
        }
        // A null cursor yields an empty list, and no total count is set.
        if (cursor == null) {
            return list;
        }
        try {
            // Takes the cursor's row count before parsing. On the limited query that is at most
            // partLimit(); otherwise it is every matching row.
            setTotalCount(cursor.getCount());
            // Without scanAll the loop ends once partLimit() items are kept. Rows for which parse
            // returns null are skipped and not counted, so with a limit of 200 and 10 such rows,
            // 210 rows are read before it stops.
            while (cursor.moveToNext() && (scanAll || list.size() < partLimit())) {
                MediaBean media = parse(cursor);
                if (media != null) {
                    list.add(media);
                }
            }
        } finally {
            // Closed in finally so an exception in parse does not leave the cursor open.
            cursor.close();
        }
        return list;
    }

    public static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A column absent from the cursor yields null instead of throwing.
        return index < 0 ? null : cursor.getString(index);
    }

    public static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // An absent column and a NULL value both give 0.
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    /** The common columns; the time is taken from DATE_MODIFIED (seconds) when DATE_TAKEN is missing. */
    public static MediaBean parseCommon(Cursor cursor) {
        MediaBean media = new MediaBean();
        media.id = getLong(cursor, MediaStore.MediaColumns._ID);
        media.path = getString(cursor, MediaStore.MediaColumns.DATA);
        media.name = getString(cursor, MediaStore.MediaColumns.DISPLAY_NAME);
        media.mimeType = getString(cursor, MediaStore.MediaColumns.MIME_TYPE);
        media.size = getLong(cursor, MediaStore.MediaColumns.SIZE);
        // Width and height are read as long and narrowed to int.
        media.width = (int) getLong(cursor, MediaStore.MediaColumns.WIDTH);
        media.height = (int) getLong(cursor, MediaStore.MediaColumns.HEIGHT);
        long taken = getLong(cursor, MediaStore.Images.ImageColumns.DATE_TAKEN);
        // DATE_MODIFIED is scaled to ms to match DATE_TAKEN, so 1,500,000,000 s becomes
        // 1,500,000,000,000 ms. A DATE_TAKEN of 0, NULL or absent triggers this fallback.
        media.time = taken > 0 ? taken : getLong(cursor, MediaStore.MediaColumns.DATE_MODIFIED) * 1000;
        return media;
    }
}
