/*
 * Sends one "manual" analytics event built from an event id, page names and a JSON params string.
 * sendEvent runs the EventRunnable on the caller's thread when realtime is true, and otherwise
 * hands it to EventThreadPool. run fills an AutoEventInfo, with null id and page turned into "",
 * and posts it as a one-element list through AutoEventUploader.
 */
package com.framework.bricks.event;

import android.content.Context;
import android.text.TextUtils;

import com.ixrovo.eventanalysis.autoevent.AutoEventInfo;
import com.ixrovo.eventanalysis.autoevent.core.AutoEventUploader;
import com.ixrovo.eventanalysis.common.EventThreadPool;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AutoEventManager {

	public static void sendEvent(Context context, String eventId, String params, String pageName,
									 String refPageName, boolean realtime) {
		// refPageName is passed in the eventName position, so run() writes it to extraData under
		// "refPageName".
		EventRunnable runnable = new EventRunnable(context, eventId, refPageName, pageName, params, realtime);
		if (realtime) {
			runnable.run();
		} else {
			EventThreadPool.execute(runnable);
		}
	}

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
			// Only the application context is kept, so a runnable waiting in the pool does not
			// hold the caller's context; a null context throws here.
			this.context = context.getApplicationContext();

			this.eventId = eventId;
			this.eventName = eventName;
			this.pageName = pageName;
			this.params = params;
			this.realtime = realtime;
		}

		/**
		 * Builds the manual event (eventName is kept as the referring page) and posts it.
		 */
		@Override
		public void run() {
			AutoEventInfo info = new AutoEventInfo();
			info.eventId = eventId == null ? "" : eventId;
			info.eventType = "manual";
			info.pageName = pageName == null ? "" : pageName;
			// Params that are not valid JSON are printed and skipped, and the event is still sent
			// without them.
			if (!TextUtils.isEmpty(params)) {
				try {
					info.eventParams = new JSONObject(params);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (!TextUtils.isEmpty(eventName)) {
				info.extraKey = "refPageName";
				info.extraData = new JSONObject();
				try {
					info.extraData.put("refPageName", eventName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			List<AutoEventInfo> list = new ArrayList<>();
			list.add(info);
			AutoEventUploader.postManualEvents(context, list);
		}
	}

	static {
		new ConcurrentLinkedQueue<>();
	}
}
