/*
 * Reports each OkHttp call's outcome to the SkyWalking listener held by JkConfigManager. The trace
 * id, and whether the trace is new, come from a JkTag set as the request tag. Without a tag, with
 * an empty id, or with no listener, nothing is reported. A new trace is reported by status and a
 * continued one as an event with -1; any HTTP status other than 200 is flagged as an error.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class JkLoggingInterceptor implements Interceptor {
	public static JkLoggingInterceptor instance = new JkLoggingInterceptor();

	public static JkLoggingInterceptor getInstance() {
		return instance;
	}

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		Request request = chain.request();
		String trackingName = "";
		boolean traceEnabled = false;
		Object tag = request.tag();

		// 记录log
		if (tag instanceof JkTag) {
			JkTag jkTag = (JkTag) tag;
			trackingName = jkTag.getTraceId();
			traceEnabled = jkTag.isNewTrace();

		}

		try {
			Response response = chain.proceed(request);
			HashMap<String, String> map = new HashMap<>();
			map.put("code_response", response.code() + "");
			// The reason phrase is recorded only when it is longer than four characters; "Not
			// Found" is kept, but "OK" is not.
			if (response.message() != null && !response.message().isEmpty() && response.message().length() > 4) {
				map.put("message_response", response.message());
			}

			if (trackingName != null && !trackingName.isEmpty() && JkConfigManager.getInstance().skyWalkingListener != null) {
				if (traceEnabled) {
					JkConfigManager.getInstance().skyWalkingListener.reportStatus(trackingName,(response.code() != 200)?true:false,map);
				} else {
					JkConfigManager.getInstance().skyWalkingListener.reportEvent(trackingName,-1,(response.code() != 200)?true:false,map);
				}
			}

			return response;
		}
		catch (IOException e) {
			// A network failure is always flagged as an error and carries the exception message;
			// it is then rethrown, so the caller still sees it.
			HashMap<String, String> map = new HashMap<>();
			map.put("exception_message", e.getMessage()+"");
			if (trackingName != null && !trackingName.isEmpty() && JkConfigManager.getInstance().skyWalkingListener != null) {
				if (traceEnabled) {
					JkConfigManager.getInstance().skyWalkingListener.reportStatus(trackingName,true,map);
				} else {
					JkConfigManager.getInstance().skyWalkingListener.reportEvent(trackingName,-1,true,map);
				}
			}

			throw e;
		}
		catch (NoSuchMethodError e) {
			throw e;
		}
	}

	/**
	 * Set as the OkHttp request tag, linking a call to its trace.
	 */
	public static class JkTag {
		public String trackingName;
		public boolean traceEnabled;

		public String getTraceId() {
			return trackingName;
		}

		public void setTraceId(String name) {
			trackingName = name;
		}

		/**
		 * True for a trace this call started (reported by status), false for one it continues.
		 */
		public boolean isNewTrace() {
			return traceEnabled;
		}

		public void setNewTrace(boolean enabled) {
			traceEnabled = enabled;
		}
	}
}
