package com.ixrovo.support.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ixrovo.support.util.SharedPreferenceUtil;

/**
 * Raw device identifiers, read from the system on each call. DeviceInfoUtil caches and counts
 * them. init(Context) is called once by the Application; before it every lookup gives "".
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public final class DeviceInfoManager {

    public static final DeviceInfoManager INSTANCE = new DeviceInfoManager();

    public Context context;

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public static DeviceInfoManager getInstance() {
        return INSTANCE;
    }

    /** Android id. */
    public String getAndroidId() {
        return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** IMEI (device id). */
    @SuppressWarnings("deprecation")
    public String getImei() {
        TelephonyManager tm = telephony();
        return tm == null ? "" : tm.getDeviceId();
    }

    /** MAC address of the Wi-Fi connection. */
    @SuppressWarnings("deprecation")
    public String getMacAddress() {
        if (context == null) {
            return "";
        }
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wm == null || wm.getConnectionInfo() == null ? "" : wm.getConnectionInfo().getMacAddress();
    }

    /** Network detail: "WIFI", or the mobile subtype such as "LTE"; "" with no active network. */
    @SuppressWarnings("deprecation")
    public String getNetworkType() {
        if (context == null) {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getSubtypeName() != null && !info.getSubtypeName().isEmpty()) {
            return info.getSubtypeName();
        }
        return info.getTypeName();
    }

    /** OAID as cached by OAIDHelper. */
    public String getOaid() {
        return context == null ? "" : SharedPreferenceUtil.getString(context, "oaid", "oaid");
    }

    /** Hardware serial. */
    @SuppressWarnings("deprecation")
    public String getSerial() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return Build.getSerial();
        }
        return Build.SERIAL;
    }

    /** SIM serial number. */
    public String getSimSerialNumber() {
        TelephonyManager tm = telephony();
        return tm == null ? "" : tm.getSimSerialNumber();
    }

    /** IMSI (subscriber id). */
    public String getImsi() {
        TelephonyManager tm = telephony();
        return tm == null ? "" : tm.getSubscriberId();
    }

    public TelephonyManager telephony() {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
