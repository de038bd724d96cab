/*
 * Counts the device's cameras and checks each one's Camera2 hardware level through the system
 * CameraManager, which manager() fetches from the stored context on every call. Any exception
 * during a query becomes a fallback result: zero cameras, or no Camera2 support.
 */
package com.ixrovo.takephotos.cameraconctroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Provides support using Android 5's Camera 2 API
 * android.hardware.camera2.*.
 */
@TargetApi(21)
public class CameraControllerManager2 extends CameraControllerManager {

	public Context context = null;

	public CameraControllerManager2(Context context) {
		this.context = context;
	}

	@Override
	public int getNumberOfCameras() {
		// Any exception from listing the cameras, such as CameraAccessException, gives 0, which
		// callers read as no usable Camera2 cameras.
		try {
			return manager().getCameraIdList().length;
		} catch (Exception e) {
			return 0;
		}
	}

	/** Whether the camera at this index has LIMITED or FULL Camera2 support. */
	public boolean allowCamera2Support(int cameraId) {
		try {
			// cameraId is an index into the id list, not a camera id string; an index out of range
			// throws and is caught, giving false.
			String id = manager().getCameraIdList()[cameraId];
			Integer level = manager().getCameraCharacteristics(id).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
			// A missing level (null) counts as unsupported; every reported level except LEGACY,
			// e.g. LIMITED or FULL, counts as supported.
			return level != null && level != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
		} catch (Exception e) {
			return false;
		}
	}

	public CameraManager manager() {
		return (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
	}
}
