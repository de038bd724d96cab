/*
 * Reads device identifiers through DeviceInfoManager and caches them so repeat calls avoid a fresh
 * lookup. IMEI, Android ID, MAC and hardware serial are kept in SharedPreferenceUtil under the
 * "sybase" store, where "unknown" marks a lookup that came back empty and is returned as ""; IMSI
 * and SIM serial are kept in static fields for CACHE_INTERVAL_MS. Fresh IMEI, Android ID, MAC,
 * IMSI and SIM serial values are logged through UploadCountManager. hasPermission gates the
 * phone-state identifiers, and on Android 10 and later IMEI, IMSI, SIM serial and serial return ""
 * without any lookup.
 */
package com.ixrovo.support.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixrovo.support.device.DeviceInfoManager;
import com.ixrovo.support.uploadcount.UploadCountManager;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

@SuppressLint({"MissingPermission", "HardwareIds"})
public final class DeviceInfoUtil {

    // 3 × 60 × 1000 = 180,000 ms, compared against SystemClock.uptimeMillis, which does not
    // advance during deep sleep, so the window can last longer in wall-clock time.
    public static int CACHE_INTERVAL_MS = 3 * 60 * 1000;
    // Last IMSI returned, already passed through ConvertUtil.toHeaderSafe; starts as "" and is
    // what calls inside the cache window return.
    public static String cachedImsi = "";
    // Starts at 0, which means no lookup has been made yet, so the first call always looks up.
    public static long lastImsiTime;
    // SIM serial counterpart of cachedImsi, paired with lastSimSnTime in the same way.
    public static String cachedSimSn = "";
    public static long lastSimSnTime;

    // Reads the stored value first, so once a result is stored the device is not queried again;
    // the "unknown" test is an exact match, and any other stored text is returned as is. If the
    // lookup throws, nothing is stored and the next call tries again.
    @NonNull
    public static String getImei(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        if (!hasPermission(context)) { // 没有这个权限，就返回空
            return "";
        }
        //优先从shardPreference里面读取
        String imei = SharedPreferenceUtil.getString(context, "sybase", "imei");
        if (!TextUtils.isEmpty(imei)) {
            if ("unknown".compareTo(imei) == 0) {
                return "";
            }
            return imei;
        } else {
            try {
                // The raw value is stored and recorded. ConvertUtil.toHeaderSafe is applied only to the value
                // returned here, not to the value returned from the cache above.
                imei = DeviceInfoManager.getInstance().getImei();
                if (!TextUtils.isEmpty(imei)) {
                    SharedPreferenceUtil.putString(context, "sybase", "imei", imei);
                } else {
                    // Storing the sentinel instead of "" keeps later calls on the cached path,
                    // because an empty stored string would fail TextUtils.isEmpty and send them
                    // back to DeviceInfoManager.
                    SharedPreferenceUtil.putString(context, "sybase", "imei", "unknown");
                }
                // Logged with the raw value, even when it is empty.
                UploadCountManager.getInstance().saveImei(imei);
                return ConvertUtil.toHeaderSafe(imei);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    // Needs no permission and has no API-level cut-off; a null context returns "" before the store
    // is touched.
    @NonNull
    public static String getAndroidId(Context context) {
        if(context==null){
            return "";
        }
        String andId = SharedPreferenceUtil.getString(context, "sybase", "androidId");
        if (!TextUtils.isEmpty(andId)) {
            if ("unknown".compareTo(andId) == 0) {
                return "";
            }
            return andId;
        } else {
            try {
                // Unlike getImei, ConvertUtil.toHeaderSafe is applied before storing, so the cached and fresh
                // return values match.
                andId = ConvertUtil.toHeaderSafe(DeviceInfoManager.getInstance().getAndroidId());
                if (!TextUtils.isEmpty(andId)) {
                    SharedPreferenceUtil.putString(context, "sybase", "androidId", andId);
                } else {
                    SharedPreferenceUtil.putString(context, "sybase", "androidId", "unknown");
                }
                UploadCountManager.getInstance().saveAndroidId(andId);
                return andId;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }


    // From Android 6 on the address comes from readMac, before that from DeviceInfoManager; either
    // way later calls get the stored value.
    @NonNull
    public static String getMac(@NonNull Context context) {
        String mac = SharedPreferenceUtil.getString(context, "sybase", "mac");
        if (!TextUtils.isEmpty(mac)) {
            if ("unknown".compareTo(mac) == 0) {
                return "";
            }
            return mac;
        } else {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mac = readMac();
                } else {
                    mac = DeviceInfoManager.getInstance().getMacAddress();
                }

                // This fixed address is treated as no address, so it is stored as the unknown
                // sentinel and logged as empty.
                if ("02:00:00:00:00:00".equalsIgnoreCase(mac)) {
                    mac = "";
                }
                if (!TextUtils.isEmpty(mac)) {
                    SharedPreferenceUtil.putString(context, "sybase", "mac", mac);
                } else {
                    // 这里应该存个值在 SharedPreferenceUtil 中，不然每次进来都去取，影响性能
                    SharedPreferenceUtil.putString(context, "sybase", "mac", "unknown");
                }
                UploadCountManager.getInstance().saveMac(mac);
                // As in getImei, only this fresh return goes through toHeaderSafe; cached returns
                // are the stored raw text.
                return ConvertUtil.toHeaderSafe(mac);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }


    // Caches by time instead of in preferences: a value lives in cachedImsi for CACHE_INTERVAL_MS
    // and is then looked up and logged again. Example: a lookup at uptime 10,000 ms is reused at
    // 100,000 ms (90,000 elapsed, under 180,000), while a call at 190,000 ms (exactly 180,000
    // elapsed) queries again.
    @NonNull
    public static String getImsi(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        if (!hasPermission(context)) { // 没有这个权限，就返回空
            return "";
        }

        long now = SystemClock.uptimeMillis();
        if (lastImsiTime != 0 && (now - lastImsiTime) < CACHE_INTERVAL_MS) {
            return cachedImsi;
        }

        // Set before the lookup, so a lookup that throws still starts a new window, and calls
        // inside it return the previous cachedImsi instead of retrying.
        lastImsiTime = now;

        try {
            cachedImsi = ConvertUtil.toHeaderSafe(DeviceInfoManager.getInstance().getImsi());
            UploadCountManager.getInstance().saveImsi(cachedImsi);
            return cachedImsi;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Same time-based cache as getImsi, using cachedSimSn and lastSimSnTime; each fresh lookup is
    // logged with saveSimSn.
    @NonNull
    public static String getSimSn(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        if (!hasPermission(context)) { // 没有这个权限，就返回空
            return "";
        }

        long now = SystemClock.uptimeMillis();
        if (lastSimSnTime != 0 && (now - lastSimSnTime) < CACHE_INTERVAL_MS) {
            return cachedSimSn;
        }

        lastSimSnTime = now;

        try {
            cachedSimSn = ConvertUtil.toHeaderSafe(DeviceInfoManager.getInstance().getSimSerialNumber());
            UploadCountManager.getInstance().saveSimSn(cachedSimSn);
            return cachedSimSn;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Unlike the other stored identifiers, a fresh serial is not logged through
    // UploadCountManager, and there is no try/catch, so an exception from DeviceInfoManager
    // reaches the caller.
    @NonNull
    public static String getSerial(@NonNull Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.Q) {
            return "";
        }
        // Below Android 8, the serial comes straight from DeviceInfoManager, with no cache, no
        // sentinel and no ConvertUtil.toHeaderSafe.
        if (sdkInt < Build.VERSION_CODES.O) {
            return DeviceInfoManager.getInstance().getSerial();
        }
        if (!hasPermission(context)) {
            return "";
        }

        String serial = SharedPreferenceUtil.getString(context, "sybase", "serial");
        if (!TextUtils.isEmpty(serial)) {
            if ("unknown".compareTo(serial) == 0) {
                return "";
            }
            return serial;
        } else {
            serial = DeviceInfoManager.getInstance().getSerial();
            if (!TextUtils.isEmpty(serial)) {
                SharedPreferenceUtil.putString(context, "sybase", "serial", serial);
            } else {
                SharedPreferenceUtil.putString(context, "sybase", "serial", "unknown");
            }
            return ConvertUtil.toHeaderSafe(serial);
        }
    }


    // Queried on every call with no cache, no logging and no toHeaderSafe; any exception gives "".
    @NonNull
    public static String getOaid() {
        try {
            return DeviceInfoManager.getInstance().getOaid();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Returns the first interface with a non-empty hardware address, whatever its name, as
    // lowercase colon-separated hex, or "" when none is found. Example: bytes 0x0A and 0xBC build
    // "0A:BC:", the trailing colon is removed and "0a:bc" is returned.
    public static String readMac() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            NetworkInterface iF;
            byte[] addr;
            while (interfaces.hasMoreElements()) {
                iF = interfaces.nextElement();
                addr = iF.getHardwareAddress();
                if (addr != null && addr.length != 0) {
                    StringBuilder buffer = new StringBuilder();
                    byte[] bytes = addr;
                    int count = addr.length;

                    for (int i = 0; i < count; ++i) {
                        byte b = bytes[i];
                        // Formatter treats a negative byte as unsigned for %X, so 0xBC prints "BC"
                        // and not a sign-extended value.
                        buffer.append(String.format("%02X:", b));
                    }

                    if (buffer.length() > 0) {
                        buffer.deleteCharAt(buffer.length() - 1);
                    }

                    return buffer.toString().toLowerCase(Locale.getDefault());
                }
            }
        } catch (Throwable ignored) {
        }
        // Reached only when the first pass found no interface with an address or threw; this pass
        // accepts only an interface named "wlan0".
        try {
            for (Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements(); ) {
                NetworkInterface nif = interfaces.nextElement();
                String name = nif.getName();
                if (!TextUtils.isEmpty(name) && "wlan0".equalsIgnoreCase(name)) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes != null && macBytes.length > 0) {
                        StringBuilder macStr = new StringBuilder();
                        byte[] bytes = macBytes;
                        int count = macBytes.length;
                        for (int i = 0; i < count; ++i) {
                            byte b = bytes[i];
                            macStr.append(String.format("%02X:", b));
                        }
                        if (macStr.length() > 0) {
                            macStr.deleteCharAt(macStr.length() - 1);
                        }
                        return macStr.toString().toLowerCase(Locale.getDefault());
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    // Returns true on Android 9 and earlier without checking anything; on later versions it checks
    // READ_PHONE_STATE for this process and user, and returns false if the check throws.
    public static boolean hasPermission(@NonNull Context context) {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                return true;
            }
            return PackageManager.PERMISSION_GRANTED == context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

}
