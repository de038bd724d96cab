/*
 * Keeps one shared wake lock reference in a lazily created instance; it only stores and returns
 * the lock, never acquiring or releasing it.
 */
package cn.jiguang.core.util;

import android.os.PowerManager;

public class WakelockManager {
	public static WakelockManager instance;
	public PowerManager.WakeLock wakeLock = null;
	
	public static WakelockManager getInstance()
	{
		if (instance == null) {
			instance = new WakelockManager();
		}		
		return instance;
	}
	public PowerManager.WakeLock getWakeLock() {
		return wakeLock;
	}
	public void setWakeLock(PowerManager.WakeLock wakeLock) {
		this.wakeLock = wakeLock;
	}
}
