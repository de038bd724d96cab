package com.ixrovo.eventanalysis.autoevent.config;

import android.content.Context;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.eventanalysis.debug.Logger;
import com.ixrovo.support.util.GsonUtil;
import com.ixrovo.support.util.JKThreadPool;

import org.json.JSONObject;

/**
 * Handles the tag config response. Only a successful update keeps the local config; every other
 * outcome deletes it.
 */
public final class EventConfigManager$1 implements JkCallback<JSONObject> {
	public Context context;

	@Override
	public boolean onRawResponse(JkResponse jkResponse) {
		return false;
	}

	@Override
	public void onComplete(int statusCode, JSONObject responseObject) {
		// The response is handled on a pool thread, off the thread that delivered onComplete.
		JKThreadPool pool = JKThreadPool.getInstance();
		Context context = this.context;
		// Captured into the lambda once, so a later change to this.context does not affect this
		// task.
		pool.execute(() -> {
				try {
					// Any non-zero status code skips parsing and ends in cleanLocalTagConfig.
					if (statusCode == 0) {
						TagConfigResult result = GsonUtil.fromJsonObject(responseObject, TagConfigResult.class);
						if (result != null) {
							// The early return on success skips the cleanup below, but the finally
							// block still clears the updating flag.
							if (EventConfigManager.updateTagConfig(context, result)) {
								Logger.debug("EventConfigManager", "handleConfigUpdate DONE! update query time!");
								// Runs only after a successful update, never on failure.
								EventPreferenceUtil.c(context);
								return;
							}
							Logger.error("EventConfigManager", "Failed to handleConfigUpdate!");
						} else {
							Logger.error("EventConfigManager", "updateEventTagConfig response parse failed!!");
						}
					} else {
						Logger.error("EventConfigManager", "updateEventTagConfig reponse code: " + statusCode);
					}
				} catch (Exception e) {
				} finally {
					// Runs on every path, including return and exception, so the updating flag is
					// never left set.
					EventConfigManager.isUpdating().set(false);
				}
				// Reached after a bad status, a parse failure, a failed update, or a swallowed
				// exception.
				Logger.error("EventConfigManager", "cleanLocalTagConfig when api handle error!");
				EventConfigManager.cleanLocalTagConfig(context);
			});
	}
}
