package com.ixrovo.androidtools;

import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

@Deprecated
public class JSonFileCache {

	private static final String TAG = "JSonFileCache";
	/**
	 * Shared by every instance. A null value makes File use the path on its own.
	 */
	public static String cacheDir;

    public interface FileLoadListener<T> {
        public void onLoaded(final String file, T result);
    }

    public interface FileSaveListener {
        public void onSaved(final String file, final String md5);
    }

    public interface FileDeleteListener {
        public void onDeleted(final String file);
        public void onDeleteFinished();
    }

    public class SaveThread implements Runnable {
        public JSonFileCache cache;
        public String path;
        public Object data;
        public FileSaveListener listener;

        @Override
        public native void run();
    }

    public final native void g(final String path, final Object data, final FileSaveListener listener);

    public static void save(final JSonFileCache cache, final String path, final Object data, final FileSaveListener listener) {
        cache.g(path, data, listener);
    }

    public class ParseThread<T> implements Runnable {
        public JSonFileCache cache;
        public String path;
        public FileLoadListener listener;
        public Class<T> type;

        @Override
        public native void run();
    }

    /**
     * Reads the whole file as UTF-8. If the text parses as a JSON object, Gson converts it to
     * type; otherwise the raw string is returned. A missing file returns null without calling the
     * listener. Any exception returns null and reports null to the listener.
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
                // Copies the file in 1024-byte chunks until read returns -1, so files of any
                // length are read completely.
                byte buff[] = new byte[1024];
                int read = -1;
                while ((read = fis.read(buff)) != -1) {
                    baos.write(buff, 0, read);
                }
                String s = baos.toString("utf-8");
                // Falls back to the raw text when the content is not a JSON object
                result = (T)s;
                JSONObject jsonData = toJsonObject(s);
                if (jsonData != null) {
                    Gson gson = new Gson();
                    result = gson.fromJson(jsonData.toString(), type);
                }

                // The listener runs on the calling thread, before the value is returned.
                if (listener != null) {
                    listener.onLoaded(file.getAbsolutePath(), result);
                }
            } else {
                result = null;
            }
        } catch (Exception ex) {
            // This also catches exceptions from the listener, which is then called a second time
            // with null.
            result = null;
            Log.e(TAG, "Parser json failed====>>", ex);
            if (listener != null) {
                listener.onLoaded(file.getAbsolutePath(), null);
            }
        } finally {
            // Each close has its own guard, so a failure closing the input still closes the
            // buffer.
            try { if (fis != null) fis.close(); } catch (Exception e) {}
            try { baos.close(); } catch (Exception e) {}
        }

        return result;
    }

    public static Object load(final JSonFileCache cache, final String path, Class<?> type, final FileLoadListener listener) {
        return cache.readObject(path, type, listener);
    }

	public final native String h(final String path);


    public class RemoveThread implements Runnable {
        public boolean recursive;
        public JSonFileCache cache;
        public String path;
        public FileDeleteListener listener;

        @Override
        public native void run();
    }

    public native void f(final String path, final FileDeleteListener listener);

    /**
     * Returns null instead of throwing for text that is not a JSON object, such as a JSON array.
     * The text is logged.
     */
    public final JSONObject toJsonObject(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception ex) {
            Log.e(TAG, "Error json to parse:" + json);
            return null;
        }
    }

    public native void e(FileDeleteListener listener);
}
