/*
 * Keeps objects as JSON text files under the static cacheDir, which every instance shares and
 * resolves each relative path against. saveObject encodes with Gson and reports the written file's
 * MD5, readObject parses a file back into a requested class, and deleteFile and deleteAllFiles
 * remove entries. All of them report to optional listeners. The Runnable inner classes hold the
 * arguments in public fields and call the matching method, so the same work can be handed to
 * another thread. The static save and load run on the calling thread.
 */
package com.ixrovo.androidtools;

import android.util.Log;

import com.google.gson.Gson;
import com.ixrovo.support.util.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;

@Deprecated
public class JSonFileCache {

	private static final String TAG = "JSonFileCache";
	/**
	 * If this is null, new File(cacheDir, path) treats path as given, but deleteAllFiles then
	 * deletes nothing.
	 */
	public static String cacheDir;

    /**
     * result is the parsed object, the raw text, or null after a failure; it is not called when
     * the file is missing.
     */
    public interface FileLoadListener<T> {
        public void onLoaded(final String file, T result);
    }

    /**
     * file is always the absolute path, even when saving failed.
     */
    public interface FileSaveListener {
        public void onSaved(final String file, final String md5);
    }

    /**
     * onDeleted fires once per removed file; whenever a listener is given, onDeleteFinished fires
     * last.
     */
    public interface FileDeleteListener {
        public void onDeleted(final String file);
        public void onDeleteFinished();
    }

    /**
     * An inner class, so it is created from an instance, e.g. cache.new SaveThread(); cache and
     * the other fields must be set before run.
     */
    public class SaveThread implements Runnable {
        public JSonFileCache cache;
        public String path;
        public Object data;
        public FileSaveListener listener;

        @Override
        public void run() {
            cache.saveObject(path, data, listener);
        }
    }

    /**
     * Writes data as JSON (a String as is) to path under cacheDir, then reports the file and the
     * MD5 of what was written. On failure the listener gets a null md5.
     */
    public final void saveObject(final String path, final Object data, final FileSaveListener listener) {
        File file = new File(cacheDir, path);
        String md5 = null;
        FileOutputStream fos = null;
        try {
            // A String is stored as is, so "abc" is written as abc, while a map with key a and
            // value 1 goes through Gson as {"a":1}.
            String json = data instanceof String ? (String) data : new Gson().toJson(data);
            File parent = file.getParentFile();
            // Creates missing directories under cacheDir, so a nested path such as a/b.json can be
            // written.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            fos = new FileOutputStream(file);
            fos.write(json.getBytes("utf-8"));
            fos.flush();
            // The hash is taken from the file on disk after flush, so it covers the UTF-8 bytes
            // just written.
            md5 = getFileMd5(path);
        } catch (Exception ex) {
            Log.e(TAG, "Save json failed====>>", ex);
        } finally {
            try { if (fos != null) fos.close(); } catch (Exception e) {}
        }
        // Runs after both success and failure, because errors above are caught and only logged.
        if (listener != null) {
            listener.onSaved(file.getAbsolutePath(), md5);
        }
    }

    public static void save(final JSonFileCache cache, final String path, final Object data, final FileSaveListener listener) {
        cache.saveObject(path, data, listener);
    }

    /**
     * The value readObject returns is dropped; it reaches callers only through listener.
     */
    public class ParseThread<T> implements Runnable {
        public JSonFileCache cache;
        public String path;
        public FileLoadListener listener;
        public Class<T> type;

        @Override
        public void run() {
            cache.readObject(path, type, listener);
        }
    }

    /**
     * Returns null without calling the listener when the file does not exist; any exception
     * returns null and reports null.
     */
    public final <T> T readObject(final String path, Class<T> type, final FileLoadListener listener) {
        System.currentTimeMillis();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        File file = new File(cacheDir, path);
        FileInputStream fis = null;
        T result = null;
        try {
            if (file.exists()) {
                fis = new FileInputStream(file);
                // Reads in 1 KB chunks into memory, so the whole file is held before it is decoded
                // as UTF-8.
                byte buff[] = new byte[1024];
                int read = -1;
                while ((read = fis.read(buff)) != -1) {
                    baos.write(buff, 0, read);
                }
                String s = baos.toString("utf-8");
                // Falls back to the raw text when the content is not a JSON object
                result = (T)s;
                // Only a top-level JSON object reaches Gson; the text [1,2] fails this parse and
                // is returned as the String "[1,2]".
                JSONObject jsonData = toJsonObject(s);
                if (jsonData != null) {
                    Gson gson = new Gson();
                    result = gson.fromJson(jsonData.toString(), type);
                }

                // The call sits inside the try, so if the listener throws, the catch block calls
                // onLoaded again with null.
                if (listener != null) {
                    listener.onLoaded(file.getAbsolutePath(), result);
                }
            } else {
                result = null;
            }
        } catch (Exception ex) {
            result = null;
            Log.e(TAG, "Parser json failed====>>", ex);
            if (listener != null) {
                listener.onLoaded(file.getAbsolutePath(), null);
            }
        } finally {
            try { if (fis != null) fis.close(); } catch (Exception e) {}
            try { baos.close(); } catch (Exception e) {}
        }

        return result;
    }

    /**
     * Same as readObject, but the result is typed as Object.
     */
    public static Object load(final JSonFileCache cache, final String path, Class<?> type, final FileLoadListener listener) {
        return cache.readObject(path, type, listener);
    }

	/**
	 * Lower-case hex MD5 of the file at path under cacheDir; null when it can't be read.
	 */
	public final String getFileMd5(final String path) {
		return MD5Util.fileMd5(new File(cacheDir, path));
	}


    /**
     * When recursive is true, deleteAllFiles runs and path is ignored; otherwise only path is
     * deleted.
     */
    public class RemoveThread implements Runnable {
        public boolean recursive;
        public JSonFileCache cache;
        public String path;
        public FileDeleteListener listener;

        @Override
        public void run() {
            if (recursive) {
                cache.deleteAllFiles(listener);
            } else {
                cache.deleteFile(path, listener);
            }
        }
    }

    /**
     * Deletes one cached file and reports it, then reports the end.
     */
    public void deleteFile(final String path, final FileDeleteListener listener) {
        File file = new File(cacheDir, path);
        // onDeleted is reported only when the file existed and delete succeeded; a missing file
        // still gets onDeleteFinished.
        if (file.exists() && file.delete() && listener != null) {
            listener.onDeleted(file.getAbsolutePath());
        }
        if (listener != null) {
            listener.onDeleteFinished();
        }
    }

    /**
     * Logs the text and returns null, instead of throwing, when it is not a JSON object.
     */
    public final JSONObject toJsonObject(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception ex) {
            Log.e(TAG, "Error json to parse:" + json);
            return null;
        }
    }

    /**
     * Deletes every file in cacheDir, reporting each, then reports the end.
     */
    public void deleteAllFiles(FileDeleteListener listener) {
        // isFile skips subdirectories, so files inside them remain; an unlistable directory
        // deletes nothing but still finishes.
        File[] files = cacheDir == null ? null : new File(cacheDir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.delete() && listener != null) {
                    listener.onDeleted(file.getAbsolutePath());
                }
            }
        }
        if (listener != null) {
            listener.onDeleteFinished();
        }
    }
}
