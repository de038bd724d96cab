/*
 * Assembles the common JSON header that EventUploader.uploadEvents sends alongside event batches,
 * using numeric string keys. App and device values are cached in public static fields and reused
 * on later calls. Several lookups, including the Android ID, device model, locale, network name
 * and device id, run only while EventAnalysisManager.autoEventEnabled is true. Most fields are
 * filled in their own try block, so a failure in one lookup drops just that entry and the rest of
 * the header is still returned.
 */
package com.ixrovo.eventanalysis.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ixrovo.bricksandroid.basicsupport.Config.ConfigReader;
import com.ixrovo.eventanalysis.EventAnalysisManager;
import com.ixrovo.support.util.DeviceInfoUtil;
import com.ixrovo.support.util.DisplayUtil;
import com.ixrovo.support.util.NetworkUtil;
import com.ixrovo.support.util.PackageInfoUtil;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class EventHeader {

    /**
     * Lazily filled caches shared by every call. Once one holds a non-empty value, including the
     * "Unknown" placeholder, it is not looked up again.
     */
    public static String androidId = null;
    public static String screenSize = null;
    public static String appVersion = null;
    public static String packageName = null;
    public static String deviceModel = null;
    public static String deviceId = null;


    public static int getNetworkType(Context context) {
        return NetworkUtil.getNetworkType(context);
    }

    public static JSONObject buildHeader(Context context) {
        JSONObject jsObject = new JSONObject();
        try {
            jsObject.put("5", "2.2.1");
        } catch (JSONException e) {
        }

        // Current time
        try {
            jsObject.put("1", System.currentTimeMillis());
        } catch (Exception ignored) {
        }

        // UserId
        String userId = String.valueOf(ConfigReader.getUid());
        try {
            // The uid is turned into a string first, so -1 arrives as "-1" and is reported as
            // Unknown, the same as an empty value.
            if (TextUtils.isEmpty(userId) || userId.equals("-1")) {
                jsObject.put("33", "Unknown");
            } else {
                jsObject.put("33", userId);
            }
        } catch (Exception ignored) {
        }

        // AppId
        try {
            jsObject.put("3", ConfigReader.getAppId());
        } catch (Exception ignored) {
        }

        // PackageName
        try {
            // Falls back to "Unknown" when the lookup returns nothing; that placeholder is cached,
            // so the lookup is not retried on later calls.
            if (TextUtils.isEmpty(packageName)) {
                packageName = PackageInfoUtil.getPackageName(context);
            }
            if (TextUtils.isEmpty(packageName)) {
                packageName = "Unknown";
            }
            jsObject.put("513", packageName);
        } catch (Exception ignored) {
        }

        // ChannelId
        try {
            jsObject.put("4", ConfigReader.getChannelId());
        } catch (Exception ignored) {
        }

        // App version
        try {
            if (TextUtils.isEmpty(appVersion)) {
                appVersion = PackageInfoUtil.getVersionName(context);
            }
            if (TextUtils.isEmpty(appVersion)) {
                appVersion = "Unknown";
            }
            jsObject.put("2", appVersion);
        } catch (Exception ignored) {
        }

        // Platform
        try {
            jsObject.put("6", "Android");
        } catch (Exception e) {
        }

        try {
            jsObject.put("515", DeviceInfoUtil.getBrand());
        } catch (Exception ignored) {
        }

        try {
            jsObject.put("7", DeviceInfoUtil.getSdkInt());
        } catch (Exception ignore) {
        }

        try {
            jsObject.put("21", DeviceInfoUtil.getOaid());
        } catch (Exception ignored) {
        }

        // AndroidId
        try {
            // On Android Q and later the ID is never read and "Unknown" is sent. Below Q it is
            // read only while auto events are enabled, and an empty result is stored as "Unknown".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // 安卓Q以上均不获取AndroidID
                androidId = "Unknown";
            } else {
                if (TextUtils.isEmpty(androidId)) {
                    if (EventAnalysisManager.autoEventEnabled) {
                        androidId = DeviceInfoUtil.getAndroidId(context);
                    }
                    if (TextUtils.isEmpty(androidId)) {
                        androidId = "Unknown";
                    }
                }
            }
            jsObject.put("24", androidId);
        } catch (Exception ignore) {
        }

        // Device Model
        try {
            // A model fetched while auto events were enabled stays cached and is still written
            // after they are turned off; the same value goes under two keys.
            if (EventAnalysisManager.autoEventEnabled) {
                if (TextUtils.isEmpty(deviceModel)) {
                    deviceModel = DeviceInfoUtil.getModel();
                }
            }
            if (!TextUtils.isEmpty(deviceModel)) {
                jsObject.put("25", deviceModel);
                jsObject.put("42", deviceModel);
            }
        } catch (Exception ignored) {
        }

        try {
            if (!TextUtils.isEmpty(EventAnalysisManager.userId)) {
                jsObject.put("40", EventAnalysisManager.userId);
            }
        } catch (Exception ignore) {
        }


        // Locale and TimeZone
        try {
            if (EventAnalysisManager.autoEventEnabled) {
                // Starts from default values and lets the system settings overwrite them, so the
                // locale comes from the device setting.
                Configuration config = new Configuration();
                config.setToDefaults();
                Settings.System.getConfiguration(context.getContentResolver(), config);

                if (config.locale != null) {
                    if (!TextUtils.isEmpty(config.locale.getCountry())) {
                        try {
                            jsObject.put("17", config.locale.getCountry());
                        } catch (Exception ignored) {
                        }
                    }
                    if (!TextUtils.isEmpty(config.locale.toString())) {
                        try {
                            jsObject.put("18", config.locale.toString());
                        } catch (Exception ignored) {
                        }
                    }

                    Calendar calendar = Calendar.getInstance(config.locale);
                    if (calendar != null) {
                        TimeZone timezone = calendar.getTimeZone();
                        if (timezone == null) {
                            jsObject.put("19", 8);
                        } else {
                            // Uses the raw offset, which ignores daylight saving, and integer
                            // division truncates toward zero: +05:30 gives 19800000 / 3600000 = 5,
                            // and -03:30 gives -3.
                            jsObject.put("19", timezone.getRawOffset() / (60 * 60 * 1000));
                        }
                    } else {
                        jsObject.put("19", 8);
                    }
                }
            }
        } catch (Exception ignore) {
        }

        // Network type
        try {
            if (EventAnalysisManager.autoEventEnabled) {
                String network = NetworkUtil.getNetworkTypeName(context);
                if (!TextUtils.isEmpty(network)) {
                    jsObject.put("13", network);
                }
                // Key 20 is set to 0 only for a WIFI network name; for other networks it is left
                // out.
                if (network.equals("WIFI")) {
                    jsObject.put("20", 0);
                }
            }
        } catch (Exception ignore) {
        }

        // Device Id
        try {
            if (EventAnalysisManager.autoEventEnabled) {
                // Checked against null rather than empty, so once deviceId has been stored as ""
                // it is not fetched again.
                if (deviceId == null) {
                    deviceId = DeviceInfoUtil.getImei(context);
                }
            }
            if (!TextUtils.isEmpty(deviceId)) {
                jsObject.put("26", deviceId);
            } else {
                deviceId = "";
            }
        } catch (Exception ignored) {
        }

        // Screen size
        try {
            if (TextUtils.isEmpty(screenSize)) {
                DisplayMetrics outMetrics = DisplayUtil.getDisplayMetrics(context);
                // Stored as width*height in pixels, for example 1080*2340; Locale.US keeps the
                // digits ASCII whatever the device locale is.
                screenSize = String.format(Locale.US, "%d*%d", outMetrics.widthPixels, outMetrics.heightPixels);
            }
            jsObject.put("22", screenSize);
        } catch (Exception ignored) {
        }


        try {
            // Unlike key 13, this is the numeric type from NetworkUtil.getNetworkType, sent as a
            // string and written whether or not auto events are enabled.
            jsObject.put("31", String.valueOf(getNetworkType(context)));
        } catch (Exception ignored) {
        }

        return jsObject;
    }

}
