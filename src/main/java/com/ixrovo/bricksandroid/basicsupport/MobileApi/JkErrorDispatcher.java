/*
 * Passes responses with a non-zero code to the config manager's error handler, recording the time
 * and count of each dispatch under one shared lock.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi;

public class JkErrorDispatcher {
	
	public static long lastDispatchTime = 0;
	public static long dispatchCount = 0;

	public static Object lock = new Object();

	/**
	 * Hands a failed response (non-zero code) to JkConfigManager's error handler, here.
	 */
	public static void dispatchError(JkResponse response) {
		if (response == null || response.getCode() == 0) {
			return;
		}
		synchronized (lock) {
			lastDispatchTime = System.currentTimeMillis();
			dispatchCount++;
		}
		JkConfigManager.getInstance().handleError(response);
	}

	/**
	 * Same, on the main thread.
	 */
	public static void dispatchErrorOnMainThread(JkResponse response) {
		// The runnable gets a builder that copies the response's request, codes and message, and
		// it is posted to the main looper.
		JkResponse.ErrorDispatchRunnable runnable = new JkResponse.ErrorDispatchRunnable();
		runnable.builder = new JkResponse.Builder().setRequest(response.getRequest()).setCode(response.getCode())
				.setErrorCode(response.errorCode).setMessage(response.getMessage());
		new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
	}
}
