/*
 * Holds device and app identifiers in a lazily created shared instance. initOnce fills them
 * through collectDeviceInfo the first time it gets a non-null context, then marks the instance
 * initialized so later initOnce calls return at once. collectDeviceInfo can still be called
 * directly to refresh the values. loadPluginPlatformType separately asks the action manager for a
 * platform type byte and caches it in platformType.
 */
package cn.jiguang.core.util;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.SdkType;
import cn.jiguang.core.helper.ActionManager;
import cn.jiguang.core.helper.ServiceHelper;
import cn.jiguang.log.Logger;
import cn.jiguang.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceInfo {
	public static DeviceInfo instance;
	
	public String macAddress;
	public String imei;
	public String deviceSerial;
	public String appKey;
	public String channel;
	public String carrierName;
	
	/**
	 * Set only after a successful collection; a null context leaves it false so a later initOnce
	 * call still collects.
	 */
	public transient AtomicBoolean initialized = new AtomicBoolean(false);
	
	public byte platformType = 0;
	
	public static DeviceInfo getInstance()
	{
		if (instance == null) {
			instance = new DeviceInfo();
		}		
		return instance;
	}
	
	public String getAppKey() {
		return appKey;
	}
	public String getChannel() {
		return channel;
	}
	
	public byte loadPluginPlatformType(Context context) {
		// Only a Byte first element is used; an empty list, null or another type leaves
		// platformType at its previous value, starting at 0.
		ArrayList<Object> list = ActionManager.getInstance().queryValues(context, SdkType.JPUSH.name(), 17, "platformtype", 1);
		Object result = null;
		if (list != null) {
			result = (list.size() > 0 ? list.get(0) : null);
			if (result != null && result instanceof Byte) {
				platformType = (Byte)result;
			}
		}
		Logger.info("DeviceInfo", " pluginPlatformType - " + platformType);
		return platformType;
	}
	
	public String getDeviceSerial() {
		return deviceSerial;
	}
	
	public String getCarrierName() {
		return carrierName;
	}
	
	public void initOnce(Context context) {
		if (initialized.get()) {
			return;
		} 
		if (context == null) {
			return;
		}
		
		collectDeviceInfo(context);
		initialized.set(true);
	}	
	
	public void collectDeviceInfo(Context context) {
		if (context == null) {
			Logger.warn("DeviceInfo", "context is null");
			return;
		}
		
		this.macAddress = AndroidUtil.getMacAddress(context, this.macAddress);
		try {
			this.imei = AndroidUtil.getImei(context);
		} catch(Exception e) {
			// ignored, an empty value is used instead
		}
		// Both a thrown lookup and a null or empty result end as an empty string, so imei is never
		// null after collection.
		if (TextUtils.isEmpty(this.imei)) {
			this.imei = "";
		}		
		this.deviceSerial = ServiceHelper.getDeviceSerial(context);	
		this.carrierName = ServiceHelper.getCarrierName(context);
		this.appKey = AndroidUtil.getAppKey(context, ActionManager.getInstance().getAppKey());
		this.channel = ServiceHelper.getChannel(context);
	}
}
