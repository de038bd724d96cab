package com.ixrovo.download;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app's own download manager, shaped like android.app.DownloadManager (enqueue, remove, query,
 * Request, Query, the same status/reason numbers and column names). Downloads run over HTTP on a
 * background thread; when one ends (done or failed) ACTION_DOWNLOAD_COMPLETE goes out on the
 * LocalBroadcastManager with EXTRA_DOWNLOAD_ID.
 */
public class PajkDownloadManager {

    public static final String ACTION_DOWNLOAD_COMPLETE = "com.ixrovo.download.DOWNLOAD_COMPLETE";
    public static final String EXTRA_DOWNLOAD_ID = "extra_download_id";

    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    public static final int ERROR_FILE_ERROR = 1001;
    public static final int ERROR_UNHANDLED_HTTP_CODE = 1002;
    public static final int ERROR_HTTP_DATA_ERROR = 1004;

    private static final String[] COLUMNS = {"_id", "uri", "local_uri", "status", "reason", "bytes_so_far", "total_size"};

    private static PajkDownloadManager instance;

    private final Context context;
    private final Map<Long, Download> downloads = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private PajkDownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PajkDownloadManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PajkDownloadManager(context);
        }
        return instance;
    }

    /** Queues the download and returns its id. */
    public long enqueue(Request request) {
        final Download d = new Download(nextId.incrementAndGet(), request.uri, request.destination);
        downloads.put(d.id, d);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                fetch(d);
            }
        });
        return d.id;
    }

    /** Stops and forgets the downloads, and deletes their files, partial or complete. Returns how many were removed. */
    public int remove(long... ids) {
        int count = 0;
        for (long id : ids) {
            Download d = downloads.remove(id);
            if (d != null) {
                d.removed = true;
                if (d.destination != null && d.destination.getPath() != null) {
                    new File(d.destination.getPath()).delete();
                }
                count++;
            }
        }
        return count;
    }

    public Cursor query(Query query) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Download d : downloads.values()) {
            if (query.ids != null) {
                boolean wanted = false;
                for (long id : query.ids) {
                    wanted |= id == d.id;
                }
                if (!wanted) continue;
            }
            if (query.status != 0 && (query.status & d.status) == 0) continue;
            cursor.addRow(new Object[]{d.id, d.uri.toString(), d.destination == null ? null : d.destination.toString(),
                    d.status, d.reason, d.bytesSoFar, d.totalSize});
        }
        return cursor;
    }

    private void fetch(Download d) {
        HttpURLConnection connection = null;
        try {
            d.status = STATUS_RUNNING;
            connection = (HttpURLConnection) new URL(d.uri.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                finish(d, STATUS_FAILED, ERROR_UNHANDLED_HTTP_CODE);
                return;
            }
            d.totalSize = connection.getContentLengthLong();
            File file = new File(d.destination.getPath());
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0 && !d.removed) {
                    out.write(buffer, 0, n);
                    d.bytesSoFar += n;
                }
            } catch (IOException e) {
                finish(d, STATUS_FAILED, d.bytesSoFar == 0 ? ERROR_FILE_ERROR : ERROR_HTTP_DATA_ERROR);
                return;
            }
            if (d.totalSize < 0) d.totalSize = d.bytesSoFar;
            finish(d, STATUS_SUCCESSFUL, 0);
        } catch (IOException e) {
            finish(d, STATUS_FAILED, ERROR_HTTP_DATA_ERROR);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private void finish(Download d, int status, int reason) {
        d.status = status;
        d.reason = reason;
        if (d.removed) return;
        Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETE);
        intent.putExtra(EXTRA_DOWNLOAD_ID, d.id);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static class Download {
        final long id;
        final Uri uri;
        final Uri destination;
        volatile int status = STATUS_PENDING;
        volatile int reason;
        volatile long bytesSoFar;
        volatile long totalSize = -1;
        volatile boolean removed;

        Download(long id, Uri uri, Uri destination) {
            this.id = id;
            this.uri = uri;
            this.destination = destination;
        }
    }

    public static class Request {
        private final Uri uri;
        private Uri destination;

        public Request(Uri uri) {
            this.uri = uri;
        }

        public Request setDestinationUri(Uri uri) {
            this.destination = uri;
            return this;
        }
    }

    public static class Query {
        private long[] ids;
        private int status;

        public Query setFilterById(long... ids) {
            this.ids = ids;
            return this;
        }

        public Query setFilterByStatus(int flags) {
            this.status = flags;
            return this;
        }
    }
}
