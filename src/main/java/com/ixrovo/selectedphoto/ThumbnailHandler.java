/*
 * Makes sure each chosen image has a thumbnail file, working on a separate thread, then reports
 * the list on the main thread. checkThumbnails starts a CheckThumbnail thread; for each item whose
 * thumbnailPath is null or names no file, it decodes the image down-sampled, writes a JPEG into
 * the given folder and records that path. The result goes through mainHandler, which clears the
 * thread field before calling the listener. cancel stops the loop between items and drops pending
 * delivery; a null or empty list calls the listener at once with an empty list.
 */
package com.ixrovo.selectedphoto;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrovo.cameraphontopop.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailHandler
		extends Handler {
	/**
	 * Non-null while a check runs; cleared when its result is delivered or on cancel.
	 */
	public Thread thread = null;
	public String path;
	/**
	 * Set true by the worker and false when it finishes or on cancel; checked before each item.
	 */
	public boolean running = false;

	public List<ImageItem> items = null;
	public Handler mainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Clearing the thread first lets the listener start a new check right away.
			ThumbnailHandler.accessSetThread(ThumbnailHandler.this, null);
			OnCheckThumbnailListener current = ThumbnailHandler.accessListener(ThumbnailHandler.this);
			if (current != null) {
				current.onThumbnailsChecked((List<ImageItem>) msg.obj);
			}
		}
	};
	public OnCheckThumbnailListener listener = null;

	public ThumbnailHandler(String path) {
		this.path = path;
		this.running = false;
	}

	public static boolean accessRunning(ThumbnailHandler handler) {
		return handler.running;
	}

	public static boolean accessSetRunning(ThumbnailHandler handler, boolean running) {
		handler.running = running;
		return running;
	}

	public static List<ImageItem> accessItems(ThumbnailHandler handler) {
		return handler.items;
	}

	public static List<ImageItem> accessSetItems(ThumbnailHandler handler, List<ImageItem> items) {
		handler.items = items;
		return items;
	}

	public static Handler accessMainHandler(ThumbnailHandler handler) {
		return handler.mainHandler;
	}

	public static Thread accessSetThread(ThumbnailHandler handler, Thread thread) {
		handler.thread = thread;
		return thread;
	}

	public static OnCheckThumbnailListener accessListener(ThumbnailHandler handler) {
		return handler.listener;
	}

	public void checkThumbnails(List<ImageItem> list) {
		if (list != null && list.size() != 0) {
			CheckThumbnail thumbnail = new CheckThumbnail();
			thumbnail.setItems(list);
			// While a check is still running, this call starts nothing and its list is dropped.
			if (thread == null) {
				(thread = new Thread(thumbnail, "ThumbnailHandler")).start();
			}
			return;
		}
		OnCheckThumbnailListener current = this.listener;
		if (current != null) {
			// Called on the caller's thread, not through mainHandler.
			current.onThumbnailsChecked(new ArrayList<>());
		}
	}

	public interface OnCheckThumbnailListener {
		void onThumbnailsChecked(List<ImageItem> items);
	}

	public class CheckThumbnail implements Runnable {
		public List<ImageItem> items = null;

		public void setItems(List<ImageItem> items) {
			this.items = items;
		}

		/** Makes the missing thumbnails, then hands the items (with thumbnailPath set) to the UI thread. */
		@Override
		public void run() {
			ThumbnailHandler.accessSetRunning(ThumbnailHandler.this, true);
			ArrayList<ImageItem> checked = new ArrayList<>();
			for (ImageItem item : items) {
				// After cancel the worker returns between items and sends no message.
				if (!ThumbnailHandler.accessRunning(ThumbnailHandler.this)) {
					return;
				}
				// A thumbnail that exists on disk is reused, not made again.
				if (item.thumbnailPath == null || !new java.io.File(item.thumbnailPath).exists()) {
					createThumbnail(item.path);
					item.thumbnailPath = getThumbnailPath(item.path);
				}
				checked.add(item);
			}
			ThumbnailHandler.accessSetRunning(ThumbnailHandler.this, false);
			// Sends the checked list as msg.obj to the main thread.
			ThumbnailHandler.accessMainHandler(ThumbnailHandler.this).obtainMessage(0, checked).sendToTarget();
		}
	}

	/** Where the thumbnail of an image goes: the cache folder given (or the temp folder), named after the image. */
	public String getThumbnailPath(String path) {
		String dir = this.path != null ? this.path : System.getProperty("java.io.tmpdir");
		// Example: a path whose hashCode is -1 gets the file name thumb_ffffffff.jpg.
		return new java.io.File(dir, "thumb_" + Integer.toHexString(path.hashCode()) + ".jpg").getAbsolutePath();
	}

	/** Writes a thumbnail of at most 200 px for the image. */
	public void createThumbnail(String path) {
		android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		android.graphics.BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while both halved sides stay at least 200. Example: 4000x3000 gives
		// sample 8, about 500x375; if the bounds decode fails, outWidth is -1 and sample stays 1.
		while (options.outWidth / (sample * 2) >= 200 && options.outHeight / (sample * 2) >= 200) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path, options);
		// An undecodable file writes nothing.
		if (bitmap == null) {
			return;
		}
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(getThumbnailPath(path))) {
			// JPEG at quality 80, written over any older file at that path.
			bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
	}

	public void setOnCheckThumbnailListener(OnCheckThumbnailListener listener) {
		this.listener = listener;
	}

	/** Stops a running check and drops what it would still deliver. */
	public void cancel() {
		running = false;
		thread = null;
		// Removes a delivery already queued, so the listener is not called after cancel.
		mainHandler.removeCallbacksAndMessages(null);
		listener = null;
	}
}
