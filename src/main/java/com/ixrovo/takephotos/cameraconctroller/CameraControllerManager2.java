package com.ixrovo.takephotos.cameraconctroller;

import android.annotation.TargetApi;
import android.content.Context;

/**
 * Provides support using Android 5's Camera 2 API
 * android.hardware.camera2.*.
 */
@TargetApi(21)
public class CameraControllerManager2 extends CameraControllerManager {

	/**
	 * Stores the context passed in, unchanged; nothing here checks it for null.
	 */
	public Context context = null;

	public CameraControllerManager2(Context context) {
		this.context = context;
	}

	@Override
	public native int a();

	public native boolean b(int cameraId);
}
