/*
 * Shows the download progress of an app update and makes its single button cancel, install or
 * retry, depending on the state. onCreate reads the update info from the arguments and registers a
 * DownloadReceiver with LocalBroadcastManager for AppUpdateService's progress, done and failed
 * broadcasts; onDestroy unregisters it. The receiver calls showDownloadedSize, showDone or sets
 * the failed state, and each of these sets the downloading flag that onClick reads to choose its
 * action. createView must run before any show method, because those methods write to the views it
 * looks up.
 */
package com.ixrovo.appupgrade.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixrovo.appupgrade.R;
import com.ixrovo.appupgrade.entity.AppUpdateInfo;
import com.ixrovo.appupgrade.service.AppUpdateHelper;
import com.ixrovo.appupgrade.service.AppUpdateService;

import java.util.HashMap;

public class AppDownloadFragment extends Fragment implements View.OnClickListener {
    public TextView titleView;
    public TextView versionView;

    public ProgressBar progressBar;

    public TextView statusView;
    public TextView sizeView;
    public TextView messageView;
    public TextView percentView;
    public TextView actionView;

    /**
     * Chooses what onClick does. True means cancel. False means install if the APK is ready, and
     * otherwise download again.
     */
    public boolean downloading;

    public DownloadReceiver downloadReceiver;

    public AppUpdateInfo updateInfo;

    /**
     * The last percent passed to showProgress.
     */
    public int progressPercent;

    public HashMap<String, Object> extras;

    /**
     * Static entry point that forwards the progress value unchanged to showProgress on the given fragment,
     * which must be non-null.
     */
    public static void setProgress(AppDownloadFragment fragment, int progress) {
        fragment.showProgress(progress);
    }

    /**
     * Forwards both values unchanged to showDownloadedSize on the given fragment.
     */
    public static void updateDownloadProgress(AppDownloadFragment fragment, long downloadedSize, int progress) {
        fragment.showDownloadedSize(downloadedSize, progress);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The arguments come from AppUpdateActivity.showPage. Without them updateInfo stays
            // null, and the show methods then skip the version text and use a total size of 0.
            updateInfo = (AppUpdateInfo) getArguments().getSerializable(AppUpdateService.EXTRA_INFO);
        }
        extras = new HashMap<>();
        // Matches the state that createView sets up through showDownloading.
        downloading = true;
        downloadReceiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppUpdateService.ACTION_PROGRESS);
        filter.addAction(AppUpdateService.ACTION_DONE);
        filter.addAction(AppUpdateService.ACTION_FAILED);
        // Registered from onCreate to onDestroy, which also covers times when no view exists; the
        // receiver drops broadcasts when getView() is null.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(downloadReceiver, filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater);
    }

    /**
     * While downloading the button cancels (not for a forced update); once done it installs; after
     * a failure it tries again.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.update_download_action) {
            return;
        }
        if (downloading) {
            // Cancel asks the service to stop the download and then closes the whole activity, not
            // only this page.
            requireContext().startService(new Intent(getContext(), AppUpdateService.class).setAction(AppUpdateService.ACTION_CANCEL));
            requireActivity().finish();
        } else if (AppUpdateHelper.isApkReady(requireContext(), updateInfo)) {
            AppUpdateHelper.installApk(requireContext());
        } else {
            // Any other case, such as after a failure, resets the page and sends the same forced
            // download request that AppUpdateFragment.startDownload sends.
            showDownloading();
            requireContext().startService(new Intent(getContext(), AppUpdateService.class)
                    .setAction(AppUpdateService.ACTION_DOWNLOAD)
                    .putExtra(AppUpdateService.EXTRA_INFO, updateInfo)
                    .putExtra(AppUpdateService.EXTRA_FORCE, true));
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; the fragment is still attached here, so
        // requireContext works.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    public final void showProgress(int progress) {
        progressPercent = progress;
        progressBar.setProgress(progress);
        // For example, 42 shows "42%". The bar's max is 100, set in createView, so the value is
        // read as a percent.
        percentView.setText(progress + "%");
    }

    public final View createView(LayoutInflater inflater) {
        // Inflated with a null parent, so no container supplies layout params for the root view.
        View view = inflater.inflate(R.layout.appupgrade_fragment_download, null);
        titleView = view.findViewById(R.id.update_download_title);
        versionView = view.findViewById(R.id.update_download_version);
        progressBar = view.findViewById(R.id.update_download_progress);
        statusView = view.findViewById(R.id.update_download_status);
        sizeView = view.findViewById(R.id.update_download_size);
        messageView = view.findViewById(R.id.update_download_message);
        percentView = view.findViewById(R.id.update_download_percent);
        actionView = view.findViewById(R.id.update_download_action);
        actionView.setOnClickListener(this);
        // A max of 100 matches the percent values from the progress broadcasts and from showDone.
        progressBar.setMax(100);
        showDownloading();
        return view;
    }

    /**
     * The downloading state.
     */
    public final void showDownloading() {
        downloading = true;
        titleView.setText(R.string.update_title);
        if (updateInfo != null) {
            versionView.setText(getString(R.string.update_version, updateInfo.getVersionName()));
        }
        statusView.setText(R.string.update_downloading);
        messageView.setText(R.string.update_download_hint);
        // A forced update hides the cancel button, so a forced download cannot be abandoned from
        // this page.
        boolean force = updateInfo != null && updateInfo.isForceUpgrade();
        actionView.setText(R.string.update_cancel);
        actionView.setVisibility(force ? View.GONE : View.VISIBLE);
        // Resets the size line to zero out of the package size, and the bar to 0%.
        showDownloadedSize(0, 0);
    }

    public final void showDownloadedSize(long downloadedSize, int progress) {
        // The total comes from the offer's package size, not from the broadcast; with no offer it
        // is 0.
        long total = updateInfo == null ? 0 : updateInfo.getPkgSize();
        // formatFileSize picks a readable unit; for example, 5,000,000 bytes of a 10,000,000-byte
        // package prints about 5 MB / 10 MB.
        sizeView.setText(Formatter.formatFileSize(getContext(), downloadedSize) + " / " + Formatter.formatFileSize(getContext(), total));
        showProgress(progress);
    }

    /**
     * The done state: the button installs.
     */
    public final void showDone() {
        downloading = false;
        // Fills the bar even when the last progress broadcast was below 100.
        showProgress(100);
        statusView.setText(R.string.update_download_done);
        actionView.setText(R.string.update_install);
        actionView.setVisibility(View.VISIBLE);
    }

    /**
     * LocalBroadcastManager delivers on the main thread, so the receiver can touch the views
     * directly.
     */
    public class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every branch writes to views, so broadcasts that arrive before createView or after
            // the view is gone are dropped.
            if (getView() == null) {
                return;
            }
            String action = intent.getAction();
            if (AppUpdateService.ACTION_PROGRESS.equals(action)) {
                // Missing extras default to 0 bytes and 0%.
                updateDownloadProgress(AppDownloadFragment.this, intent.getLongExtra(AppUpdateService.EXTRA_DOWNLOADED, 0),
                        intent.getIntExtra(AppUpdateService.EXTRA_PROGRESS, 0));
            } else if (AppUpdateService.ACTION_DONE.equals(action)) {
                showDone();
            } else if (AppUpdateService.ACTION_FAILED.equals(action)) {
                // Clearing downloading makes the next click check isApkReady and, if that fails,
                // restart the download. The message comes from EXTRA_MESSAGE and may be null.
                downloading = false;
                statusView.setText(R.string.update_download_failed);
                messageView.setText(intent.getStringExtra(AppUpdateService.EXTRA_MESSAGE));
                actionView.setText(R.string.update_retry);
                actionView.setVisibility(View.VISIBLE);
            }
        }
    }

}
