/*
 * Builds and stores crash records. buildCrashRecord wraps a time, stage, reason and extra text,
 * plus cached device info, into one JSON string. appendCrashLog appends such a string as a line to
 * a file per type under the app's files directory, and readCrashLog returns the whole file.
 * DevInfo gathers device details once and reuses them for every record.
 */
package com.ixrovo.externaldoctor.Util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.ixrovo.bricksandroid.basicsupport.Config.ConfigReader;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;
import com.ixrovo.support.util.DeviceInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CrashLogUtil {
    public static File getCrashLogFile(String type) {
        // Uses the context held by JkConfigManager rather than a caller's, so that manager's app
        // context must already be set.
        File dir = new File(JkConfigManager.getAppContext().getFilesDir(), "crash");
        dir.mkdirs();
        // Example: type "crash" maps to files/crash/crash.log.
        return new File(dir, type + ".log");
    }

    public static String getDevInfoJson(Context context) {
        DevInfo info = DevInfo.getInstance(context);
        JSONObject json = new JSONObject();
        try {
            json.put("appVersion", info.appVersion);
            json.put("appPackageId", info.appPackageId);
            json.put("osVersion", info.osVersion);
            json.put("channel", info.channel);
            json.put("android_id", info.android_id);
            json.put("packageName", info.packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static void appendCrashLog(String type, String content) {
        // Opened in append mode, so each call adds one newline-terminated record;
        // try-with-resources closes the stream.
        try (FileOutputStream out = new FileOutputStream(getCrashLogFile(type), true)) {
            out.write((content + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A JSON error is printed, and the partly built object is still returned.
     */
    public static String buildCrashRecord(Context context, int stage, String reason, String extend) {
        JSONObject json = new JSONObject();
        try {
            json.put("time", System.currentTimeMillis());
            json.put("stage", stage);
            json.put("reason", reason);
            json.put("extend", extend);
            // The device JSON is parsed back into an object so it nests as an object rather than
            // as a quoted string.
            json.put("devInfo", new JSONObject(getDevInfoJson(context)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String readCrashLog(Context context, String type) {
        File file = getCrashLogFile(type);
        // A missing file and a failed read both give an empty string, so callers cannot tell the
        // two apart.
        if (!file.exists()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Snapshot of device and build details, filled on the first getInstance call and then reused
     * for the life of the process.
     */
    public static class DevInfo {
        public static DevInfo instance;
        public String appVersion;
        public String appPackageId;
        public String osVersion;
        public String channel;
        public String android_id;
        public String packageName;

        public static DevInfo getInstance(Context context) {
            if (instance == null) {
                DevInfo info = new DevInfo();
                info.packageName = context.getPackageName();
                info.appPackageId = ConfigReader.getAppId();
                info.osVersion = Build.VERSION.RELEASE;
                info.channel = ConfigReader.getChannelId();
                info.android_id = DeviceInfoUtil.getAndroidId(context);
                try {
                    PackageInfo pi = context.getPackageManager().getPackageInfo(info.packageName, 0);
                    // If the package lookup fails, appVersion stays null while the other fields
                    // are still cached.
                    info.appVersion = pi.versionName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                instance = info;
            }
            return instance;
        }
    }
}
