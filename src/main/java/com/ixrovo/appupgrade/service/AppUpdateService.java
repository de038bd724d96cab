package com.ixrovo.appupgrade.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.ixrovo.appupgrade.entity.AppUpdateInfo;
import com.ixrovo.appupgrade.entity.UpdateInfo;

/**
 * 应用更新服务类
 */
public class AppUpdateService extends Service {
    public native void setCheckingFlag(boolean flag);

    public final native void checkUpdate(Context context);

    public native void handleUpdateResult(boolean force,
                                          AppUpdateInfo appUpdateInfo);

    /**
     * Public so the callback classes, which hold only the service reference, can read and change
     * them.
     */
    public Context context;
    public UpdateInfo updateInfo;

    public final native void showUpdateDialog(boolean force);

    public final native void resetState();

    @Override
    public native void onCreate();

    @Override
    public native int onStartCommand(Intent intent, int flags, int startId);


    public final native void downloadApk(AppUpdateInfo appUpgradeInfo,
                                         Context context);

    public native void stopSelfSafely();

    public final native boolean isNetworkAvailable();

    public final native boolean isUpdating();

    @Override
    public native void onDestroy();

    /**
     * Static, so it spans service instances in the same process, while checkCount starts at 0
     * again for each new instance.
     */
    public static boolean isFirstCheck = true;

    public int checkCount = 0;

    public native void checkNewVersion();

    /**
     * 显示信息
     */
    public final native void showToast(int contentResId);

    public final native void setNotifyEnabled(boolean enabled);

    public final native void showNotification(int progress);

    public final native void showProgress(int value);

    public final native void onError(int resId);

    public final native void showErrorMessage(int resId);

    // 调用AsyncTask下载
    public int downloadProgress = 0;

    /**
     * Inner, non-static task, so it holds the service while it runs; the private constructor keeps
     * creation inside the service.
     */
    public class DownloadWorker extends AsyncTask<String, Integer, Integer> {

        private DownloadWorker() {
        }

        @Override
        public native Integer doInBackground(String... args);

        @Override
        public native void onProgressUpdate(Integer... args);

        @Override
        public native void onPostExecute(Integer result);

    }

    @Override
    public native IBinder onBind(Intent intent);

    public final native boolean isDownloadCancelled();
}
