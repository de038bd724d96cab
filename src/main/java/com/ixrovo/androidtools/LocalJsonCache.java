/*
 * Stores values of one generic Result type as JSON files under the static cacheDir. A shared
 * ReadWriteLock, which callers must assign, takes its write lock for writes and its read lock for
 * reads. write encodes with Gson into path plus .tmp and renames that over the target, and read
 * decodes a whole file back with Gson. Both report through the optional callback, and the Runnable
 * inner classes make the same calls from another thread.
 */
package com.ixrovo.androidtools;

import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.locks.ReadWriteLock;

@Deprecated
public class LocalJsonCache<Result> {

	public static String cacheDir;

	/**
	 * Must be assigned before write or read; when it is null, each call fails inside its try
	 * block.
	 */
	public ReadWriteLock lock;

	/**
	 * onLoaded gets null when reading or parsing fails; onSaved follows the rename whether or not
	 * it succeeded.
	 */
	public interface Callback<Result> {
		public void onLoaded(final String file, Result result);

		public void onSaved(final String file);
	}

	public Callback<Result> callback;

	public class SaveThread implements Runnable {
		public LocalJsonCache cache;
		public String path;
		public Result data;

		@Override
		public void run() {
			cache.write(path, data);
		}
	}

	public final void write(final String path, final Result data) {

		final Gson gson = new Gson();
		File tmp = null;

		BufferedOutputStream bos = null;
		try {
			final String json = gson.toJson(data);
			// Written to a temporary file first, then renamed over the cache file
			tmp = new File(cacheDir, path + ".tmp");
            // createFile also builds the parent directories of the temporary file.
            FileUtil.createFile(tmp.getAbsolutePath());
			// The lock is taken only after encoding and temp-file creation, so those steps run
			// outside it.
			lock.writeLock().lock();
			bos = new BufferedOutputStream(new FileOutputStream(tmp));
			bos.write(json.getBytes("utf-8"));
			bos.flush();

			// Still under the write lock, so no reader holding the read lock sees the target
			// before the rename.
			tmp.renameTo(new File(cacheDir, path));
			if (callback != null) {
				// Gets the saved cache file path, e.g. "x.json" for path "x.json".
				callback.onSaved(new File(cacheDir, path).getAbsolutePath());
			}
		} catch (Exception ex) {
		} finally {
			try {
				lock.writeLock().unlock();
				bos.close();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * The value read returns is dropped; it reaches callers only through callback.onLoaded.
	 */
	public class ParseThread implements Runnable {
		public LocalJsonCache cache;
		public String path;
		public Class<Result> type;

		@Override
		public void run() {
			cache.read(path, type);
		}
	}

	public final Result read(final String path, Class<Result> type) {
		System.currentTimeMillis();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		File file = new File(cacheDir, path);

		FileInputStream fis = null;
		Result result = null;
		try {
			lock.readLock().lock();
			fis = new FileInputStream(file);
			byte buff[] = new byte[1024];
			int read = -1;
			while ((read = fis.read(buff)) != -1) {
				baos.write(buff, 0, read);
			}
			String s = baos.toString("utf-8");
			Gson gson = new Gson();
			// Any exception from opening, reading or parsing sends null to onLoaded in the catch
			// block.
			result = gson.fromJson(s, type);

			if (callback != null) {
				callback.onLoaded(file.getAbsolutePath(), result);
			}

		} catch (Exception ex) {
			result = null;
			if (callback != null) {
				callback.onLoaded(file.getAbsolutePath(), null);
			}
		} finally {
			try {
				lock.readLock().unlock();
				if (fis != null)
					fis.close();
				baos.close();
			} catch (Exception e) {
			}
		}

		return result;
	}

    /**
     * Takes a raw cache, so any Object is accepted as data.
     */
    public static void save(final LocalJsonCache cache, final String path, Object data) {
        cache.write(path, data);
    }

    /**
     * Same as read, but the result is typed as Object.
     */
    public static Object load(final LocalJsonCache cache, final String path, Class<?> type) {
        return cache.read(path, type);
    }
}
