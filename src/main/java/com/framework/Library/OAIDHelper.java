/*
 * Returns a cached OAID or starts a background lookup for one. getOaid returns null below API 21,
 * returns the stored "oaid" preference when it is non-empty, and otherwise queues a
 * QueryOaidRunnable on JKThreadPool and returns null. The runnable asks DevicesIDsHelper for the
 * ID. A non-empty result is given to UploadCountManager and stored in that preference, so later
 * getOaid calls return it; it is also forwarded to the caller's updater.
 */
package com.framework.Library;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ixrovo.support.uploadcount.UploadCountManager;
import com.ixrovo.support.util.JKThreadPool;
import com.ixrovo.support.util.SharedPreferenceUtil;
import com.pingan.support_oaid.helpers.DevicesIDsHelper;

import org.jetbrains.annotations.NotNull;

/**
 * desc: OAID获取与缓存
 */
public class OAIDHelper {

    /**
     * 获取OAID：有缓存时直接返回，否则在后台查询并返回null
     */
    public static String getOaid(Context context, final DevicesIDsHelper.AppIdsUpdater updater) {
        if (Build.VERSION.SDK_INT < 21) {
            return null;
        }

        String oaidCache = SharedPreferenceUtil.getString(context, "oaid", "oaid");
        if (!TextUtils.isEmpty(oaidCache)) {
            return oaidCache;
        }

        // Nothing guards against repeats, so each call made before a value is cached queues
        // another lookup.
        JKThreadPool.getInstance().execute(new QueryOaidRunnable(context, updater));
        return null;
    }

    public static class QueryOaidRunnable implements Runnable {


        public Context context;
        public DevicesIDsHelper.AppIdsUpdater updater;

        public QueryOaidRunnable(Context context, DevicesIDsHelper.AppIdsUpdater updater) {
            this.context = context;
            this.updater = updater;
        }

        @Override
        public void run() {

            DevicesIDsHelper helper = new DevicesIDsHelper(new DevicesIDsHelper.AppIdsUpdater() {
                @Override
                public void onOaidAvailable(@NotNull String oaid) {
                    // Empty results are dropped: nothing is cached and the updater is not told.
                    if (TextUtils.isEmpty(oaid)) {
                        return;
                    }
                    UploadCountManager.getInstance().saveOaid(oaid);
                    SharedPreferenceUtil.putString(context, "oaid", "oaid", oaid);
                    if (updater != null) {
                        updater.onOaidAvailable(oaid);
                    }
                    Log.i("OAIDHelper", "OAID = " + oaid);
                }
            });
            try {
                // Exceptions from the lookup are only logged, so the updater may never be called.
                helper.getOAID(context);
            } catch (Exception e) {
                Log.i("OAIDHelper", "getOAID Exception: " + e.toString());
            }
        }
    }
}
