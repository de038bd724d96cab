package com.ixrovo.externaldoctor.Util;

import android.content.Context;

import java.io.File;

public class CrashLogUtil {
    public static native File a(String type);

    public static native String b(Context context);

    public static native void c(String type, String content);

    public static native String d(Context context, int stage, String reason, String extend);

    public static native String e(Context context, String type);

    /**
     * Plain public string fields describing device and build. instance is a shared static slot.
     */
    public static class DevInfo {
        public static DevInfo instance;
        public String appVersion;
        public String appPackageId;
        public String osVersion;
        public String channel;
        public String android_id;
        public String packageName;

        public static native DevInfo a(Context context);
    }
}
