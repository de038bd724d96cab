package com.framework.bricks.event;

import android.content.Context;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AutoEventManager {

	/**
	 * Argument order differs from EventRunnable. Here params comes before pageName; there it comes
	 * after.
	 */
	public static native void a(Context context, String eventId, String params, String pageName,
									 String refPageName, boolean realtime);

	public static class EventRunnable implements Runnable {
		public Context context;
		public String eventId;
		public String eventName;
		public String pageName;
		public String params;
		public boolean realtime;

		public EventRunnable(Context context, String eventId,
				String eventName, String pageName,
				String params, boolean realtime) {
			// Keeps only the application context, so a queued runnable holds no activity. A null
			// context throws here.
			this.context = context.getApplicationContext();

			this.eventId = eventId;
			this.eventName = eventName;
			this.pageName = pageName;
			this.params = params;
			this.realtime = realtime;
		}

		@Override
		public native void run();
	}

	static {
		new ConcurrentLinkedQueue<>();
	}
}
