package com.ixrovo.bricksandroid.basicsupport.MobileApi;

/**
 * All state is static, so every caller shares one lastDispatchTime, dispatchCount and lock.
 */
public class JkErrorDispatcher {
	
	public static long lastDispatchTime = 0;
	public static long dispatchCount = 0;

	public static Object lock = new Object();

	public static native void a(JkResponse response);

	public static native void b(JkResponse response);
}
