package com.ixrovo.selectedphoto;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrovo.cameraphontopop.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailHandler
		extends Handler {
	public Thread thread = null;
	public String path;
	public boolean running = false;

	public List<ImageItem> items = null;
	/**
	 * Bound to the main looper, so its messages run on the UI thread whatever thread posts them.
	 */
	public Handler mainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public native void handleMessage(Message msg);
	};
	public OnCheckThumbnailListener listener = null;

	public ThumbnailHandler(String path) {
		this.path = path;
		this.running = false;
		this.path = null;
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

	/**
	 * A non-empty list starts a worker only if thread is null; while it is set, later lists are
	 * not run. Null or empty input calls the listener at once, on the caller's thread.
	 */
	public void checkThumbnails(List<ImageItem> list) {
		if (list != null && list.size() != 0) {
			CheckThumbnail thumbnail = new CheckThumbnail();
			thumbnail.setItems(list);
			if (thread == null) {
				(thread = new Thread(thumbnail, "ThumbnailHandler")).start();
			}
			return;
		}
		OnCheckThumbnailListener current = this.listener;
		if (current != null) {
			// An ArrayList, so callers that cast the result to ArrayList still work.
			current.onThumbnailsChecked(new ArrayList<>());
		}
	}

	public interface OnCheckThumbnailListener {
		void onThumbnailsChecked(List<ImageItem> items);
	}

	/**
	 * Keeps the given list by reference; it is not copied.
	 */
	public class CheckThumbnail implements Runnable {
		public List<ImageItem> items = null;

		public void setItems(List<ImageItem> items) {
			this.items = items;
		}

		@Override
		public native void run();
	}

	public native String i(String path);

	public native void j(String path);

	public native void k(OnCheckThumbnailListener listener);

	public native void l();
}
