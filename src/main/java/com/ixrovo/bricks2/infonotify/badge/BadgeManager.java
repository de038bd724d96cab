/*
 * Detects whether the launcher shows badges on the app icon and passes badge counts to a
 * BadgeOperation chosen for the device. init, or the first show or remove while badgeChecked is
 * false, builds a LauncherInfo from the app's launch intent, the home activity and Build fields.
 * It then reads badge_config.json from assets and creates the first listed operator whose
 * manufacturers or launchers match. The results live in static fields shared by every call.
 * setBadgeCount sends positive counts to show and zero or less to remove, and setBadgeEnabled
 * passes the user's switch to operators that implement ISwitch.
 */
package com.ixrovo.bricks2.infonotify.badge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.ixrovo.bricks2.infonotify.badge.model.BadgeConfigList;
import com.ixrovo.bricks2.infonotify.badge.model.LauncherInfo;
import com.ixrovo.bricks2.infonotify.badge.phone.XiaoMiBadgeOperator;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;

/**
 * 桌角标题管理器
 *
 */

public class BadgeManager {
    private static final String TAG = "BadgeManager";

    /**
     * Built once by checkBadgeSupport and reused. It stays null if the app has no launch intent or
     * no home activity resolves.
     */
    public static LauncherInfo launcherInfo = null;
    public static BadgeOperation badgeOperation = null;
    /**
     * Result of the last support check; in init() the operator's own init can narrow it further.
     */
    public static boolean supportsBadge = false;
    /**
     * Set as soon as checkBadgeSupport starts, even when the check fails.
     */
    public static boolean badgeChecked = false;
    public static boolean isInFront = false;

    @Nullable
    public static LauncherInfo buildLauncherInfo(Context context) {
        // The launch intent's component becomes LauncherInfo.componentName, which operators use as
        // the badge's activity class.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            Log.e(TAG, "Unable to find launch intent for package " + context.getPackageName());
            return null;
        }

        String launcherName = getLauncherPackageName(context);
        if (TextUtils.isEmpty(launcherName)) {
            Log.e(TAG, "The launcher name is null!");
            return null;
        }

        LauncherInfo launcherInfo = new LauncherInfo();
        launcherInfo.phoneModelName = Build.MODEL;
        // Upper-cased, so config entries must be upper case to match; for example, "abc" becomes
        // "ABC".
        launcherInfo.phoneManufacturer = Build.MANUFACTURER.toUpperCase();
        launcherInfo.phoneSystemVersion = Build.VERSION.SDK_INT;
        launcherInfo.launcherName = launcherName;
        launcherInfo.componentName = intent.getComponent();

        return launcherInfo;
    }

    @Nullable
    public static String getLauncherPackageName(Context context) {
        String launcherName = null;

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        // Resolves the activity that answers the HOME intent. When nothing resolves, the name
        // stays null and buildLauncherInfo gives up.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info != null) {
            launcherName = info.activityInfo.packageName;
        }

        return launcherName;
    }

    public static final String BADGE_CHANNEL = "badge_channel";

    public static XiaoMiBadgeOperator getXiaoMiBadgeOperator() {
        // Null when no operator was made, or when it is of any other class.
        return badgeOperation instanceof XiaoMiBadgeOperator ? (XiaoMiBadgeOperator) badgeOperation : null;
    }

    /**
     * The launcher activity's class name of a package, or null.
     */
    public static String getLauncherClassName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        return intent.getComponent().getClassName();
    }

    /**
     * 是否支持Badge功能
     * Looks up badge_config.json for this phone's maker or launcher and makes its operator.
     */
    public static boolean checkBadgeSupport(Context context) {
        // Marked first, so a failed check is not repeated by showBadge or removeBadge.
        badgeChecked = true;
        if (launcherInfo == null) {
            launcherInfo = buildLauncherInfo(context);
        }
        if (launcherInfo == null) {
            return false;
        }
        // The config is read from assets again on every call; nothing caches it.
        BadgeConfigList configList = loadBadgeConfig(context);
        if (configList == null || configList.configs == null) {
            return false;
        }
        for (BadgeConfigList.BadgeConfig config : configList.configs) {
            // A manufacturer match compares the upper-cased Build.MANUFACTURER; a launcher match
            // compares the home app's package name.
            boolean maker = config.manufacturers != null && config.manufacturers.contains(launcherInfo.phoneManufacturer);
            boolean launcher = config.launchers != null && config.launchers.contains(launcherInfo.launcherName);
            // Configs are tried in file order and the first match wins, even if creating its
            // operator then fails.
            if (maker || launcher) {
                try {
                    // config.operator must name a class that implements BadgeOperation and has an
                    // accessible no-argument constructor. Any failure, including a failed cast, is
                    // logged and reported as no support.
                    badgeOperation = (BadgeOperation) Class.forName(config.operator).newInstance();
                    return true;
                } catch (Exception e) {
                    Log.e(TAG, "Unable to make " + config.operator, e);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Called once at start: finds the operator for this phone and sets it up.
     */
    public static void init(Context context) {
        // Calling init again repeats the check and replaces the operator with a new instance.
        supportsBadge = checkBadgeSupport(context);
        if (supportsBadge && badgeOperation != null) {
            // The operator's own init can still turn support off.
            supportsBadge = badgeOperation.init(context, BADGE_CHANNEL);
        }
        Log.i(TAG, "badge " + (supportsBadge ? "supported: " : "not supported: ") + launcherInfo);
    }

    public static void setBadgeCount(Context context, int msgCount) {
        // For example, 3 shows a badge of 3, while 0 or a negative count removes it.
        if (msgCount > 0) {
            showBadge(context, msgCount);
        } else {
            removeBadge(context);
        }
    }

    /**
     * The user's badge switch; only operators that implement ISwitch follow it.
     */
    public static void setBadgeEnabled(Context context, boolean isEnabled) {
        if (badgeOperation instanceof ISwitch) {
            ((ISwitch) badgeOperation).onSwitch(context, isEnabled, launcherInfo);
        }
    }

    public static void removeBadge(Context context) {
        // Support is queried again through checkBadgeSupport on every call while badgeChecked is false; this
        // method never sets badgeChecked itself.
        if (!badgeChecked) {
            supportsBadge = checkBadgeSupport(context);
        }

        if (!supportsBadge) {
            Log.e(TAG, "Do not support badge on this phone!");
            return;
        }

        if (badgeOperation == null) {
            Log.e(TAG, "The current badge is null!");
            return;
        }

        // Operator exceptions are printed and not passed to the caller.
        try {
            badgeOperation.remove(context, launcherInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showBadge(Context context, int msgCount) {
        // The same lazy check as in removeBadge.
        if (!badgeChecked) {
            supportsBadge = checkBadgeSupport(context);
        }

        if (!supportsBadge) {
            Log.e(TAG, "Do not support badge on this phone!");
            return;
        }

        if (badgeOperation == null) {
            Log.e(TAG, "The current badge is null!");
            return;
        }

        try {
            badgeOperation.show(context, launcherInfo, msgCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public static BadgeConfigList loadBadgeConfig(Context context) {
        BadgeConfigList badgeConfigList = null;

        AssetManager manager = context.getAssets();
        InputStreamReader reader = null;
        try {
            StringBuilder builder = new StringBuilder();
            // Reads the whole asset into a string in chunks of 4096 chars. InputStreamReader uses
            // the default charset, which is UTF-8 on Android.
            char[] chars = new char[4096];
            int len = 0;

            reader = new InputStreamReader(manager.open("badge_config.json"));
            while ((len = reader.read(chars, 0, 4096)) > 0) {
                builder.append(chars, 0, len);
            }

            JsonReader jsonReader = new JsonReader(new StringReader(builder.toString()));
            // Lenient mode accepts relaxed JSON, such as unquoted names or comments.
            jsonReader.setLenient(true);
            Gson gson = new Gson();
            // Any read or parse failure leaves the result null, which checkBadgeSupport treats as
            // no support.
            badgeConfigList = gson.fromJson(jsonReader, BadgeConfigList.class);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return badgeConfigList;
    }
}
