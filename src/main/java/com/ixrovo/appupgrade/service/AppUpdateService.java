/*
 * Service that checks the server for a newer app version, then either shows the update screen or
 * downloads on its own, and finally verifies and installs the package. Each start command is
 * posted to the main thread and routed by action: check (also the default), download, cancel or
 * install. The download runs in an AsyncTask and reports progress by local broadcast and
 * notification. While updateInfo.updateStatus is STATUS_DOWNLOADING, new checks are refused and
 * stopSelfSafely does not stop the service.
 */
package com.ixrovo.appupgrade.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixrovo.appupgrade.R;
import com.ixrovo.appupgrade.SnatchApiService;
import com.ixrovo.appupgrade.entity.AppUpdateInfo;
import com.ixrovo.appupgrade.entity.UpdateInfo;
import com.ixrovo.appupgrade.task.CheckUpdateTask;
import com.ixrovo.appupgrade.ui.AppUpdateActivity;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;
import com.ixrovo.support.util.PackageInfoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import com.ixrovo.support.logger.PajkLogger;
import com.pingan.api.exception.ResponseException;

/**
 * 应用更新服务类
 */
public class AppUpdateService extends Service {
    /**
     * Commands carried by the start intent; an unknown or missing action runs a check.
     */
    public static final String ACTION_CHECK = "com.ixrovo.appupgrade.CHECK";
    public static final String ACTION_DOWNLOAD = "com.ixrovo.appupgrade.DOWNLOAD";
    public static final String ACTION_CANCEL = "com.ixrovo.appupgrade.CANCEL";
    public static final String ACTION_INSTALL = "com.ixrovo.appupgrade.INSTALL";
    /** Broadcasts (local) to AppDownloadFragment. */
    public static final String ACTION_PROGRESS = "com.ixrovo.appupgrade.PROGRESS";
    public static final String ACTION_DONE = "com.ixrovo.appupgrade.DONE";
    public static final String ACTION_FAILED = "com.ixrovo.appupgrade.FAILED";
    /**
     * For a check, true means the user asked, so outcome messages are shown; for a download, true
     * asks for the progress notification.
     */
    public static final String EXTRA_FORCE = "force";
    /**
     * Carries a Serializable AppUpdateInfo to the update screen and back to a download command.
     */
    public static final String EXTRA_INFO = "update_info";
    public static final String EXTRA_PROGRESS = "progress";
    /**
     * Estimated bytes so far, derived from the package size and the percentage.
     */
    public static final String EXTRA_DOWNLOADED = "downloaded";
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Values of updateInfo.updateStatus. Only STATUS_DOWNLOADING blocks checks and stopping, and
     * STATUS_CANCELLED is what the download loop polls for.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_CHECKING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_DOWNLOADED = 3;
    public static final int STATUS_CANCELLED = 4;

    /** Download results. */
    public static final int RESULT_OK = 0;
    /**
     * RESULT_NET_ERROR is also the starting value in doInBackground, so a run with no usable URL
     * reports a network error.
     */
    public static final int RESULT_NET_ERROR = 1;
    public static final int RESULT_MD5_ERROR = 2;
    public static final int RESULT_CANCELLED = 3;
    public static final int RESULT_DISK_ERROR = 4;

    /**
     * All command work runs on this main-thread handler, one item after another; onDestroy drops
     * whatever is still queued.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts true and is changed only by setNotifyEnabled, which auto downloads don't call, so
     * they keep the last value.
     */
    public boolean notifyEnabled = true;

    /**
     * flag true means the user asked, so the check is not automatic and its outcome messages are
     * shown.
     */
    public void setCheckingFlag(boolean flag) {
        updateInfo.isAutoCheck = !flag;
        updateInfo.updateStatus = STATUS_CHECKING;
    }

    public final void checkUpdate(Context context) {
        // With no connected network the check ends before any request is sent, and the toast
        // appears only for a check the user asked for.
        if (!isNetworkAvailable()) {
            CheckUpdateTask.create(context).setChecking(false);
            if (!updateInfo.isAutoCheck) {
                showErrorMessage(R.string.toast_net_error);
            }
            stopSelfSafely();
            return;
        }
        checkCount++;
        // A check the user asked for counts as forced: it reports that the app is up to date, and
        // it ignores the ignored version.
        final boolean force = !updateInfo.isAutoCheck;
        // The channel is null when JkConfigManager has no instance, and SnatchApiService then
        // leaves it out.
        String channel = JkConfigManager.getInstance() == null ? null : JkConfigManager.getInstance().getChannel();
        // No observeOn is applied, so handleUpdateResult posts its UI work through mainHandler.
        SnatchApiService.checkAppUpgrade(context.getResources().getInteger(R.integer.base_config_app_id), PackageInfoUtil.getVersionName(context), channel)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> handleUpdateResult(force, response.content), new CheckErrorConsumer(this));
    }

    public void handleUpdateResult(boolean force,
                                   AppUpdateInfo appUpdateInfo) {
        // Checking is marked finished first, whatever the result.
        CheckUpdateTask.create(context).setChecking(false);
        isFirstCheck = false;
        // For example, version 0 or an empty download URL means nothing new, even when the other
        // fields are filled.
        boolean hasNew = appUpdateInfo != null && appUpdateInfo.getVersion() > 0
                && !TextUtils.isEmpty(appUpdateInfo.getDownloadUrl());
        if (!hasNew) {
            // Nothing newer: any cached info and any package from an earlier offer are removed.
            AppUpdateHelper.saveUpdateInfo(context, null, false);
            AppUpdateHelper.deleteOldApk(context);
            updateInfo.updateStatus = STATUS_IDLE;
            if (force) {
                showToast(R.string.update_is_latest);
            }
            stopSelfSafely();
            return;
        }
        // An ignored version is offered again only when the user asks, or when it must be taken.
        if (!force && !appUpdateInfo.isForceUpgrade() && AppUpdateHelper.isVersionIgnored(context, appUpdateInfo.getVersionName())) {
            updateInfo.updateStatus = STATUS_IDLE;
            stopSelfSafely();
            return;
        }
        // From here the offer is held in this service instance for a later download command
        // without the info extra, and also persisted as JSON.
        updateInfo.appUpgradeInfo = appUpdateInfo;
        AppUpdateHelper.saveUpdateInfo(context, appUpdateInfo, true);
        // Auto download needs both the preference and a Wi-Fi connection at this moment.
        updateInfo.isAutoDownload = AppUpdateHelper.isAutoDownload(context) && AppUpdateHelper.isWifiConnected(context);
        // A forced update always goes to the update screen instead of downloading silently.
        if (updateInfo.isAutoDownload && !appUpdateInfo.isForceUpgrade()) {
            // Observable.just with no scheduler delivers at once on the calling thread, so
            // downloadApk runs here.
            Observable.just(appUpdateInfo).subscribe(new AutoDownloadConsumer(this, context));
        } else {
            // Posted to the main thread, where the update screen is started.
            mainHandler.post(new ShowUpdateDialogRunnable(this, force));
        }
    }

    /**
     * Application context set in onCreate and used for every helper call, broadcast and activity
     * start.
     */
    public Context context;
    /**
     * Fresh for each service instance, so once the service stops, the offer held here is gone.
     */
    public UpdateInfo updateInfo;

    /**
     * Passes the info and the force flag to AppUpdateActivity; NEW_TASK is needed because context
     * is the application context. The status returns to IDLE, so later commands are not blocked.
     */
    public final void showUpdateDialog(boolean force) {
        Intent intent = new Intent(context, AppUpdateActivity.class);
        intent.putExtra(EXTRA_INFO, updateInfo.appUpgradeInfo);
        intent.putExtra(EXTRA_FORCE, force);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        updateInfo.updateStatus = STATUS_IDLE;
    }

    public final void resetState() {
        // reset clears the offer too, so the offer is saved first and put back; through reset the
        // status becomes 0, which is STATUS_IDLE.
        AppUpdateInfo info = updateInfo.appUpgradeInfo;
        updateInfo.reset();
        updateInfo.appUpgradeInfo = info;
        downloadProgress = 0;
        AppUpdateHelper.setDownloading(context, false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        updateInfo = new UpdateInfo();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        boolean flag = intent != null && intent.getBooleanExtra(EXTRA_FORCE, false);
        if (ACTION_DOWNLOAD.equals(action)) {
            mainHandler.post(new DownloadRunnable(this, intent, flag));
        } else if (ACTION_CANCEL.equals(action)) {
            mainHandler.post(new CancelRunnable(this));
        } else if (ACTION_INSTALL.equals(action)) {
            mainHandler.post(new InstallRunnable(this));
        } else {
            // Anything else, including a null intent, runs a check.
            mainHandler.post(new CheckRunnable(this, flag, intent));
        }
        // If the system kills the service, it is not restarted with a null intent.
        return START_NOT_STICKY;
    }


    public final void downloadApk(AppUpdateInfo appUpgradeInfo,
                                  Context context) {
        // Ignores a missing offer and any second request while a download runs.
        if (appUpgradeInfo == null || isUpdating()) {
            return;
        }
        updateInfo.appUpgradeInfo = appUpgradeInfo;
        // A package already on disk with the right MD5 is installed without downloading again.
        if (AppUpdateHelper.isApkReady(context, appUpgradeInfo)) {
            updateInfo.updateStatus = STATUS_DOWNLOADED;
            sendLocal(new Intent(ACTION_DONE));
            AppUpdateHelper.installApk(context);
            stopSelfSafely();
            return;
        }
        // Below KitKat the storage permission is needed, and on every version more than 50 MiB
        // must be free.
        if (!AppUpdateHelper.hasStoragePermission(context) || !AppUpdateHelper.isStorageEnough(context)) {
            onError(R.string.update_disk_error);
            return;
        }
        // Status and the preference flag are set before the worker starts, so isUpdating already
        // blocks checks and stopping.
        updateInfo.updateStatus = STATUS_DOWNLOADING;
        AppUpdateHelper.setDownloading(context, true);
        // The thread pool executor runs this alongside other AsyncTasks; the arguments are the
        // main URL, then the backup, tried in that order.
        new DownloadWorker().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                appUpgradeInfo.getDownloadUrl(), appUpgradeInfo.getBackupUrl());
    }

    public void stopSelfSafely() {
        // While downloading, stop requests are ignored; onPostExecute calls this again once the
        // status has left STATUS_DOWNLOADING.
        if (isUpdating()) {
            return;
        }
        // Posted, so stopSelf runs after the work already queued on the main thread.
        mainHandler.post(() -> stopSelf());
    }

    public final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public final boolean isUpdating() {
        // A null updateInfo, before onCreate, counts as not updating.
        return updateInfo != null && updateInfo.updateStatus == STATUS_DOWNLOADING;
    }

    @Override
    public void onDestroy() {
        // Drops queued toasts, dialogs and stop calls; a running download is marked cancelled, so
        // its read loop returns at the next chunk.
        mainHandler.removeCallbacksAndMessages(null);
        if (isUpdating()) {
            updateInfo.updateStatus = STATUS_CANCELLED;
        }
        AppUpdateHelper.setDownloading(context, false);
        CheckUpdateTask.create(context).setChecking(false);
        super.onDestroy();
    }

    public static boolean isFirstCheck = true;

    public int checkCount = 0;

    public void checkNewVersion() {
        if (isUpdating()) {
            showToast(R.string.update_downloading);
            return;
        }
        checkUpdate(context);
    }

    /**
     * 显示信息
     */
    public final void showToast(int contentResId) {
        // Always posted to the main thread, whatever thread the caller is on.
        mainHandler.post(new ShowToastRunnable(this, contentResId));
    }

    public final void setNotifyEnabled(boolean enabled) {
        // The request is honoured only if the app's notifications are enabled.
        notifyEnabled = enabled && AppUpdateHelper.isNotifyShown(context);
    }

    public final void showNotification(int progress) {
        if (notifyEnabled) {
            AppUpdateHelper.updateNotificationProgress(context, progress);
        }
    }

    public final void showProgress(int value) {
        // Kept so that a failure notification can show the last percentage.
        downloadProgress = value;
        showNotification(value);
        // For example, a package of 20,000,000 bytes at 37% reports 7,400,000; with no offer or a
        // size of 0 it reports 0. Long arithmetic keeps size times 100 from overflowing an int.
        long size = updateInfo.appUpgradeInfo == null ? 0 : updateInfo.appUpgradeInfo.getPkgSize();
        sendLocal(new Intent(ACTION_PROGRESS).putExtra(EXTRA_PROGRESS, value).putExtra(EXTRA_DOWNLOADED, size * value / 100));
    }

    public final void onError(int resId) {
        // The failure leaves the status IDLE, so a new check or download can start and the service
        // can stop.
        updateInfo.updateStatus = STATUS_IDLE;
        AppUpdateHelper.setDownloading(context, false);
        if (notifyEnabled) {
            AppUpdateHelper.showNotification(context, AppUpdateHelper.STATE_FAILED, downloadProgress);
        }
        // The listening screen gets the text itself, not the resource id.
        sendLocal(new Intent(ACTION_FAILED).putExtra(EXTRA_MESSAGE, getString(resId)));
        showErrorMessage(resId);
        stopSelfSafely();
    }

    public final void showErrorMessage(int resId) {
        showToast(resId);
    }

    private void sendLocal(Intent intent) {
        // Local broadcasts reach only receivers inside this app process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // 调用AsyncTask下载
    public int downloadProgress = 0;

    /**
     * An inner class, so it reads and writes the service's updateInfo and context directly; it is
     * created only by downloadApk.
     */
    public class DownloadWorker extends AsyncTask<String, Integer, Integer> {

        private DownloadWorker() {
        }

        /**
         * args: the download URL, then the backup URL (may be null). The package is written to a
         * .tmp file and kept only when its MD5 is the one the server gave.
         */
        @Override
        public Integer doInBackground(String... args) {
            // The offer set in downloadApk before execute; pkgSize and the MD5 come from it.
            AppUpdateInfo info = updateInfo.appUpgradeInfo;
            File dir = AppUpdateHelper.getDownloadDir(context);
            File tmp = new File(dir, AppUpdateHelper.APK_NAME + ".tmp");
            File apk = new File(dir, AppUpdateHelper.APK_NAME);
            int result = RESULT_NET_ERROR;
            // Empty URLs are skipped. The backup is tried only when the main URL gave a network
            // error, and success, a cancel or a disk error ends the loop.
            for (String url : args) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                result = download(url, tmp, info.getPkgSize());
                if (result != RESULT_NET_ERROR) {
                    break;
                }
            }
            // Any failure removes the partial file, so a later isApkReady never sees it.
            if (result != RESULT_OK) {
                tmp.delete();
                return result;
            }
            String md5 = AppUpdateHelper.fileMd5(tmp);
            // An offer without an MD5 never passes, so no unverified file replaces the package.
            if (TextUtils.isEmpty(info.getPackageMd5()) || !info.getPackageMd5().equalsIgnoreCase(md5)) {
                tmp.delete();
                return RESULT_MD5_ERROR;
            }
            // The old package is deleted before the rename, and a failed rename counts as a disk
            // error.
            apk.delete();
            return tmp.renameTo(apk) ? RESULT_OK : RESULT_DISK_ERROR;
        }

        private int download(String url, File target, long expected) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // 15 s to connect and 30 s allowed between reads.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                // Any status other than 200 counts as a network error, so the backup URL gets its
                // turn.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return RESULT_NET_ERROR;
                }
                // The server's length comes first, then the offered pkgSize; when both are 0 the
                // percentage stays at 0.
                long total = connection.getContentLength() > 0 ? connection.getContentLength() : expected;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int last = -1;
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        // Cancel is checked before each write, so a chunk already read is dropped
                        // and the partial file is deleted by doInBackground.
                        if (isDownloadCancelled()) {
                            return RESULT_CANCELLED;
                        }
                        out.write(buffer, 0, len);
                        done += len;
                        // For example, a total of 2,000,000 bytes with 20,480 done gives 1; the
                        // value is capped at 100 when more arrives than expected.
                        int percent = total > 0 ? (int) Math.min(100, done * 100 / total) : 0;
                        // Only changed values are published, so a download sends at most 101
                        // updates instead of one per 8 KB chunk.
                        if (percent != last) {
                            last = percent;
                            publishProgress(percent);
                        }
                    }
                }
                return RESULT_OK;
            } catch (java.io.IOException e) {
                // A failure counts as a disk error when the target folder can't be written,
                // otherwise as a network error, which lets the backup URL be tried.
                return target.getParentFile() != null && !target.getParentFile().canWrite() ? RESULT_DISK_ERROR : RESULT_NET_ERROR;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        public void onProgressUpdate(Integer... args) {
            // Already on the main thread: run now, so the last update comes before onPostExecute.
            new ProgressRunnable(AppUpdateService.this, args[0]).run();
        }

        @Override
        public void onPostExecute(Integer result) {
            // The download flag is cleared for every result before branching.
            AppUpdateHelper.setDownloading(context, false);
            if (result == RESULT_OK) {
                // Leaving STATUS_DOWNLOADING here is what lets stopSelfSafely stop the service.
                updateInfo.updateStatus = STATUS_DOWNLOADED;
                // The progress notification is cancelled before the done notification is posted
                // under the same id.
                AppUpdateHelper.cancelNotification(context, AppUpdateHelper.NOTIFY_ID);
                if (notifyEnabled) {
                    AppUpdateHelper.showNotification(context, AppUpdateHelper.STATE_DONE, 100);
                }
                sendLocal(new Intent(ACTION_DONE));
                AppUpdateHelper.installApk(context);
                stopSelfSafely();
            } else if (result == RESULT_CANCELLED) {
                // On cancel the offer is kept, but status, progress and flags are reset and the
                // progress notification goes away.
                resetState();
                AppUpdateHelper.cancelNotification(context, AppUpdateHelper.NOTIFY_ID);
                stopSelfSafely();
            } else if (result == RESULT_MD5_ERROR) {
                onError(R.string.update_md5_error);
            } else if (result == RESULT_DISK_ERROR) {
                onError(R.string.update_disk_error);
            } else {
                onError(R.string.toast_net_error);
            }
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service, so binding returns null.
        return null;
    }

    /**
     * Read from the download thread on every chunk; CancelRunnable and onDestroy set this state.
     */
    public final boolean isDownloadCancelled() {
        return updateInfo.updateStatus == STATUS_CANCELLED;
    }

    /**
     * Posted so that the update screen starts on the main thread.
     */
    public static final class ShowUpdateDialogRunnable implements Runnable {
        public final AppUpdateService service;
        public final boolean flag;

        public ShowUpdateDialogRunnable(AppUpdateService appUpdateService, boolean flag) {
            this.service = appUpdateService;
            this.flag = flag;
        }

        @Override
        public void run() {
            service.showUpdateDialog(flag);
        }
    }

    public static final class CheckRunnable implements Runnable {
        public final AppUpdateService service;
        public final boolean flag;
        public final Intent intent;

        public CheckRunnable(AppUpdateService appUpdateService, boolean flag, Intent intent) {
            this.service = appUpdateService;
            this.flag = flag;
            this.intent = intent;
        }

        @Override
        public void run() {
            // A check while a download runs only says so; otherwise the check starts.
            if (service.isUpdating()) {
                service.showToast(com.ixrovo.appupgrade.R.string.update_downloading);
                return;
            }
            // Sets the status to CHECKING before the request; that status does not block later
            // commands.
            service.setCheckingFlag(flag);
            service.checkNewVersion();
        }
    }

    public static final class DownloadRunnable implements Runnable {
        public final boolean flag;
        public final Intent intent;
        public final AppUpdateService service;

        public DownloadRunnable(AppUpdateService appUpdateService, Intent intent, boolean flag) {
            this.service = appUpdateService;
            this.intent = intent;
            this.flag = flag;
        }

        @Override
        public void run() {
            // The info extra takes priority; without it, this instance's last offer is used, which
            // is null on a fresh service.
            com.ixrovo.appupgrade.entity.AppUpdateInfo info = intent == null ? null
                    : (com.ixrovo.appupgrade.entity.AppUpdateInfo) intent.getSerializableExtra(AppUpdateService.EXTRA_INFO);
            if (info == null) {
                info = service.updateInfo.appUpgradeInfo;
            }
            // The flag asks for the progress in the notification bar too.
            service.setNotifyEnabled(flag);
            service.downloadApk(info, service.context);
        }
    }

    public static final class CancelRunnable implements Runnable {
        public final AppUpdateService service;

        public CancelRunnable(AppUpdateService appUpdateService) {
            this.service = appUpdateService;
        }

        @Override
        public void run() {
            // A running download is only marked, and its worker then ends with RESULT_CANCELLED so
            // onPostExecute resets and stops; otherwise the reset and stop happen now.
            if (service.isUpdating()) {
                service.updateInfo.updateStatus = AppUpdateService.STATUS_CANCELLED;
            } else {
                service.resetState();
                service.stopSelfSafely();
            }
        }
    }

    public static final class InstallRunnable implements Runnable {
        public final AppUpdateService service;

        public InstallRunnable(AppUpdateService appUpdateService) {
            this.service = appUpdateService;
        }

        @Override
        public void run() {
            // Reached from the done notification: it clears the notification and installs whatever
            // package is on disk.
            AppUpdateHelper.cancelNotification(service.context, AppUpdateHelper.NOTIFY_ID);
            AppUpdateHelper.installApk(service.context);
            service.stopSelfSafely();
        }
    }

    public static final class AutoDownloadConsumer implements Consumer<AppUpdateInfo> {
        public final Context context;
        public final AppUpdateService service;

        public AutoDownloadConsumer(AppUpdateService appUpdateService, Context context) {
            this.service = appUpdateService;
            this.context = context;
        }

        @Override
        public void accept(AppUpdateInfo appUpdateInfo) throws Exception {
            // Runs downloadApk right away, on the thread that delivered the check result.
            this.service.downloadApk(appUpdateInfo, this.context);
        }
    }

    public static final class CheckErrorConsumer implements Consumer<Throwable> {
        public final AppUpdateService service;

        public CheckErrorConsumer(AppUpdateService appUpdateService) {
            this.service = appUpdateService;
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            // Marks checking finished for any error, as the success path does.
            CheckUpdateTask.create(this.service.getApplication()).setChecking(false);
            if (throwable instanceof ResponseException) {
                int errorCode = ((ResponseException) throwable).getCode();
                String errorMsg = throwable.getMessage();
                // Code -1 shows the network error; other response codes show the server error. Both
                // stop the service.
                if (-1 == errorCode) {
                    PajkLogger.log("AppUpdateService", String.format("checkAppUpdate onInernError. errorCode=%d, errorMsg=%s", Integer.valueOf(errorCode), errorMsg));
                    this.service.showErrorMessage(R.string.toast_net_error);
                    this.service.stopSelfSafely();
                } else {
                    PajkLogger.log("AppUpdateService", String.format("checkAppUpdate failed. errorCode=%d, errorMsg=%s", Integer.valueOf(errorCode), errorMsg));
                    this.service.showErrorMessage(R.string.toast_server_error);
                    this.service.stopSelfSafely();
                }
            } else {
                // Errors that are not a ResponseException are logged with code 0 and an empty
                // message, shown as a server error, and have their stack trace printed.
                PajkLogger.log("AppUpdateService", String.format("checkAppUpdate failed. errorCode=%d, errorMsg=%s", Integer.valueOf(0), ""));
                this.service.showErrorMessage(R.string.toast_server_error);
                this.service.stopSelfSafely();
                throwable.printStackTrace();
            }
        }
    }

    public static final class ProgressRunnable implements Runnable {
        public final int value;

        public final AppUpdateService service;

        public ProgressRunnable(AppUpdateService appUpdateService, int i) {
            this.service = appUpdateService;
            this.value = i;
        }

        @Override
        public void run() {
            // Updates the stored progress, the notification and the local broadcast in one call.
            service.showProgress(value);
        }
    }

    public static final class ShowToastRunnable implements Runnable {
        public final int resId;
        public final AppUpdateService service;

        public ShowToastRunnable(AppUpdateService appUpdateService, int i) {
            this.service = appUpdateService;
            this.resId = i;
        }

        @Override
        public void run() {
            // Uses the application context, so the toast does not depend on any screen being open.
            android.widget.Toast.makeText(service.context, resId, android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
