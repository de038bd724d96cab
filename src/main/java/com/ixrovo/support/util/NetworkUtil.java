/*
 * Answers network questions from the active NetworkInfo reported by ConnectivityManager, and
 * passes some network details through DeviceInfoManager. Most lookups go through
 * getActiveNetworkInfo, which turns a missing service or an exception into null; isWifiConnected
 * and isMobileConnected query ConnectivityManager directly instead.
 */
package com.ixrovo.support.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrovo.support.device.DeviceInfoManager;

@SuppressLint({"MissingPermission", "HardwareIds"})
public class NetworkUtil {

    /**
     * 获取网络类型，无网络时返回 -1
     */
    public static int getNetworkType(Context context) {
        // Returns a ConnectivityManager TYPE_ constant such as TYPE_WIFI for the active network,
        // or -1 when there is none; getNetworkName uses the negative value as its no-network test.
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null) {
            return -1;
        }
        return networkInfo.getType();
    }

    /**
     * 是否有已连接的网络
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // An active network that is still connecting reports false.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 获取运营商名字
     */
    public static String getCarrierName(@NonNull Context context) {
        // Returns "" when offline. Otherwise the active network's extra info wins when present;
        // only when it is empty is the subscriber ID read and sorted by its first five digits into
        // "70", "72" or "74".
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null) {
            return "";
        }

        String internetOperator = networkInfo.getExtraInfo();

        if (!TextUtils.isEmpty(internetOperator)) {
            return internetOperator;
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }

        // getSubscriberId can throw SecurityException without phone-state permission; the catch
        // turns that into "".
        try {
            String IMSI = tm.getSubscriberId();

            if (!TextUtils.isEmpty(IMSI)) {
                // Example: an ID starting "46001" fails the first group and matches the second,
                // giving "72"; an ID matching no listed prefix falls through to "".
                if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007") || IMSI.startsWith("46008")) {
                    return "70";
                } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006") || IMSI.startsWith("46009")) {
                    return "72";
                } else if (IMSI.startsWith("46003") || IMSI.startsWith("46005") || IMSI.startsWith("46011")) {
                    return "74";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return "";
    }

    /**
     * 获取网络名称
     */
    public static String getNetworkName(@NonNull Context context) {
        if (getNetworkType(context) < 0) {
            return "";
        }
        // Only the no-network check uses ConnectivityManager; the name itself comes from
        // DeviceInfoManager and is made header-safe.
        return ConvertUtil.toHeaderSafe(DeviceInfoManager.getInstance().getNetworkType());
    }

    @Nullable
    public static NetworkInfo getActiveNetworkInfo(@NonNull Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return null;
            }
            return cm.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @NonNull
    public static String getNetworkTypeName(@NonNull Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return null == networkInfo ? "" : ConvertUtil.toHeaderSafe(networkInfo.getTypeName());
    }

    @NonNull
    public static String getNetworkDetail(@NonNull Context context) {
        // Same DeviceInfoManager value as getNetworkName, but with no connectivity check and no
        // toHeaderSafe; exceptions give "".
        try {
            return DeviceInfoManager.getInstance().getNetworkType();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 判断网络是否是wifi
     *
     * @param context
     * @return true：wifi 已连接 false：wifi 未连接
     */
    public static boolean isWifiConnected(Context context) {
        // Calls ConnectivityManager without the try/catch of getActiveNetworkInfo, and needs both
        // the CONNECTED state and the Wi-Fi type to return true.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }

        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断网络是否是移动网络
     *
     * @param context
     * @return true：移动网络 已连接 false：移动网络 未连接
     */
    public static boolean isMobileConnected(Context context) {
        // Same test as isWifiConnected, but for TYPE_MOBILE.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }

        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        return false;
    }
}
