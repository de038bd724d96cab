/*
 * Collects nine device attributes, keeps the last successfully reported set in a static map backed
 * by a private SharedPreferences file, and reports the current set when it differs or the
 * analytics config asks for a report. reportDeviceInfo drives the flow: it collects fresh values,
 * fills the in-memory cache from preferences on first use, compares the two, and sends a
 * device_info record. Only a report callback with status 0 updates the cache and the stored copy,
 * so a failed send keeps the old baseline and the next call tries again. collectDeviceInfo,
 * loadDeviceInfo and writeDeviceInfoPrefs use the same key names, which is what lets the fresh and
 * stored maps be compared with equals.
 */
package cn.jiguang.analytics.business.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cn.jiguang.analytics.cache.JAnalyticsCommonConfigs;
import cn.jiguang.core.JCore;
import cn.jiguang.core.cache.CommonConfigs;
import cn.jiguang.core.helper.ReportUtils;
import cn.jiguang.log.Logger;
import cn.jiguang.utils.AndroidUtil;
import cn.jiguang.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoUtil {
    public static final String TAG = "DeviceInfoUtil";

    /**
     * In-memory baseline of the last reported device info. It is null until reportDeviceInfo loads
     * it from preferences, and afterwards only a successful report callback replaces it.
     */
    public static Map<String, String> cachedDeviceInfo = null;

    public static Map getCachedDeviceInfo() {
        return cachedDeviceInfo;
    }

    /**
     * Returns its argument so the caller can assign the map and use it in one expression.
     */
    public static Map setCachedDeviceInfo(Map deviceInfo) {
        cachedDeviceInfo = deviceInfo;
        return deviceInfo;
    }

    public static boolean isDeviceInfoChanged(Map newDeviceInfo, Map cachedDeviceInfo) {
        return isMapChanged(newDeviceInfo, cachedDeviceInfo);
    }

    public static void persistDeviceInfo(Context context, Map newDeviceInfo) {
        writeDeviceInfoPrefs(context, newDeviceInfo);
    }

    /**
     * 收集设备信息
     *
     * @param context
     */
    public static Map<String, String> collectDeviceInfo(Context context) {
        // Every value starts as null, so any step skipped after an exception still ends up as an
        // empty string in the returned map.
        String cpuInfo = null, resolution = null, osVersion = null, model = null;
        String language = null, mac = null, screenSize = null, imsi = null, timezone = null;
        // One try covers every lookup. A failure in an early step skips all later steps, yet the
        // method still returns a map with all nine keys.
        try {

            // simple cpu info
            cpuInfo = AndroidUtil.getCpuInfo();
            // screen resolution
            resolution = AndroidUtil.getResolution(context);

            // screen size || android device size
            String size = new DecimalFormat("#.0").format(AndroidUtil.getScreenSize(context));
            // The pattern #.0 keeps one decimal digit and makes the integer digit optional, so
            // 5.46 becomes "5.5" and 0.4 becomes ".4".
            screenSize = size;

            // os version
            osVersion = "" + Build.VERSION.RELEASE;

            // model
            model = Build.MODEL;

            // language eg:zh_CN
            language = context.getResources().getConfiguration().locale.toString();

            // mac
            mac = AndroidUtil.getMacAddress(JCore.appContext, "");

            // imsi
            imsi = AndroidUtil.getImsi(JCore.appContext, "");

            // timezone eg:+8 0 -8
            long rawOffsetInHours = TimeZone.getDefault().getRawOffset() / (60 * 60 * 1000);
            // The raw offset is in milliseconds and ignores daylight saving. Integer division
            // truncates toward zero, so +5:30 (19800000 ms) gives 5 and "+5", -3:30 gives -3 and
            // "-3", and UTC gives "0".
            if (rawOffsetInHours > 0) {
                timezone = "+" + rawOffsetInHours;
            } else if (rawOffsetInHours < 0) {
                timezone = "-" + (-rawOffsetInHours);
            } else {
                timezone = "" + rawOffsetInHours;
            }

        } catch (Exception e) {
            // Only the message is logged, and the values collected before the failure are still
            // returned.
            Logger.error(TAG, e.getMessage());
        }

        Map<String, String> deviceinfo = new HashMap<String, String>();

        // Values that StringUtils.isEmpty flags are stored as empty strings, so this map has the
        // same nine keys as loadDeviceInfo's map and equals can compare the two.
        deviceinfo.put("cpu_info", StringUtils.isEmpty(cpuInfo) ? "" : cpuInfo);
        deviceinfo.put("resolution", StringUtils.isEmpty(resolution) ? "" : resolution);
        deviceinfo.put("os_version", StringUtils.isEmpty(osVersion) ? "" : osVersion);
        deviceinfo.put("language", StringUtils.isEmpty(language) ? "" : language);
        deviceinfo.put("timezone", StringUtils.isEmpty(timezone) ? "" : timezone);
        deviceinfo.put("model", StringUtils.isEmpty(model) ? "" : model);
        // android device size
        deviceinfo.put("screensize", StringUtils.isEmpty(screenSize) ? "" : screenSize);

        deviceinfo.put("mac", StringUtils.isEmpty(mac) ? "" : mac);
        deviceinfo.put("imsi", StringUtils.isEmpty(imsi) ? "" : imsi);

        return deviceinfo;
    }

    public static Map<String, String> loadDeviceInfo(Context context) {
        Map<String, String> deviceInfo = new HashMap<String, String>();

        // This is the same preferences file that writeDeviceInfoPrefs and getSdkVersion use, and
        // the keys must match those in collectDeviceInfo.
        SharedPreferences mSharedPreferences = context.getSharedPreferences("pajk_jpush_device_info", Context.MODE_PRIVATE);
        String cpuInfo = mSharedPreferences.getString("cpu_info", null);
        String resolution = mSharedPreferences.getString("resolution", null);
        String language = mSharedPreferences.getString("language", null);
        String osVersion = mSharedPreferences.getString("os_version", null);
        String timezone = mSharedPreferences.getString("timezone", null);
        String model = mSharedPreferences.getString("model", null);
        String screenSize = mSharedPreferences.getString("screensize", null);
        String mac = mSharedPreferences.getString("mac", null);
        String imsi = mSharedPreferences.getString("imsi", null);

        // A never-written file yields nine empty strings rather than an empty map. The cache is
        // therefore non-empty, and the comparison falls through to equals.
        deviceInfo.put("cpu_info", StringUtils.isEmpty(cpuInfo) ? "" : cpuInfo);
        deviceInfo.put("resolution", StringUtils.isEmpty(resolution) ? "" : resolution);
        deviceInfo.put("os_version", StringUtils.isEmpty(osVersion) ? "" : osVersion);
        deviceInfo.put("language", StringUtils.isEmpty(language) ? "" : language);
        deviceInfo.put("timezone", StringUtils.isEmpty(timezone) ? "" : timezone);
        deviceInfo.put("model", StringUtils.isEmpty(model) ? "" : model);
        deviceInfo.put("screensize", StringUtils.isEmpty(screenSize) ? "" : screenSize);
        deviceInfo.put("mac", StringUtils.isEmpty(mac) ? "" : mac);
        deviceInfo.put("imsi", StringUtils.isEmpty(imsi) ? "" : imsi);

        return deviceInfo;
    }

    /**
     * Returns null when the sdk_version key is absent.
     */
    public static String getSdkVersion(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("pajk_jpush_device_info", Context.MODE_PRIVATE);
        String sdkVersion = mSharedPreferences.getString("sdk_version", null);
        return sdkVersion;
    }

    public static boolean isMapChanged(Map<String, String> thisMap, Map<String, String> thatMap) {
        // A missing or empty baseline counts as a change.
        if (thatMap == null || thatMap.isEmpty()) {
            return true;
        }

        // Map equality compares every key and value, so a single differing attribute is enough to
        // trigger a report.
        return !thisMap.equals(thatMap);
    }

    public static void reportDeviceInfo(final Context context) {
        Logger.debug(TAG, "action:reportDeviceInfo");

        // Returns before any collection work when reporting is disabled.
        if (!CommonConfigs.canReport()) {
            return;
        }

        Map<String, String> deviceInfo = collectDeviceInfo(context);
        if (deviceInfo == null || deviceInfo.isEmpty()) {
            return;
        }

        // The preferences are loaded here only while the cache is null. After that, only the
        // report callback replaces the cache.
        if (getCachedDeviceInfo() == null) {
            setCachedDeviceInfo(loadDeviceInfo(context));
        }
        // A report goes out when the values differ or when the config requests one anyway. When
        // both are false there is nothing to send.
        if (!(isDeviceInfoChanged(deviceInfo, getCachedDeviceInfo())
                || JAnalyticsCommonConfigs.shouldReportDeviceInfo())) {
            return;
        }

        try {
            // The nine attributes become top-level JSON fields next to itime and type.
            JSONObject payload = new JSONObject(deviceInfo);
            payload.put("itime", CommonConfigs.getReportTime());
            payload.put("type", "device_info");

            final Map<String, String> reportedDeviceInfo = deviceInfo;
            ReportUtils.report(context, new JSONArray().put(payload),
                    new ReportUtils.ReportCallBack() {
                        @Override
                        public void onResult(int status) {
                            // A non-zero status leaves the cache and preferences untouched, so the
                            // same values still count as changed on the next call.
                            if (status != 0) {
                                return;
                            }

                            // The check is repeated because the cache may change between sending
                            // and the callback. A requested report of unchanged values skips the
                            // write.
                            if (isDeviceInfoChanged(reportedDeviceInfo, getCachedDeviceInfo())) {
                                setCachedDeviceInfo(reportedDeviceInfo);
                                persistDeviceInfo(context, reportedDeviceInfo);
                            }

                            // Both config hooks run after every successful report, including
                            // requested reports whose data did not change.
                            JAnalyticsCommonConfigs.onDeviceInfoReportSuccess();
                            JAnalyticsCommonConfigs.onDeviceInfoReportFinished();
                        }
                    });
        } catch (JSONException e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * 缓存本次的设备信息，作比较之用，下次启动如果不同，则上报
     *
     * @param context
     * @param deviceInfo
     */
    public static void writeDeviceInfoPrefs(Context context, Map<String, String> deviceInfo) {
        // Null input is ignored, and an empty map writes nothing.
        if (deviceInfo == null) {
            return;
        }
        Set<String> keys = deviceInfo.keySet();
        if (keys != null && keys.size() > 0) {
            SharedPreferences mSharedPreferences = context.getSharedPreferences("pajk_jpush_device_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
            for (String key : keys) {
                // Each key is written as given, and stored keys that are absent from the map keep
                // their previous values.
                mEditor.putString(key, deviceInfo.get(key));
            }
            // commit writes synchronously on the calling thread.
            mEditor.commit();
        }
    }
}
