package com.ixrovo.appupgrade.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixrovo.appupgrade.entity.AppUpdateInfo;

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

    public boolean downloading;

    public DownloadReceiver downloadReceiver;

    public AppUpdateInfo updateInfo;

    public int progressPercent;

    public HashMap<String, Object> extras;

    /**
     * Static entry point that forwards the progress value unchanged to h on the given fragment,
     * which must be non-null.
     */
    public static void setProgress(AppDownloadFragment fragment, int progress) {
        fragment.h(progress);
    }

    /**
     * Forwards both values unchanged to k on the given fragment.
     */
    public static void updateDownloadProgress(AppDownloadFragment fragment, long downloadedSize, int progress) {
        fragment.k(downloadedSize, progress);
    }

    @Override
    public native void onCreate(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout comes from i given only the inflater; container and saved state are not
        // passed on.
        return i(inflater);
    }

    @Override
    public native void onClick(View v);

    @Override
    public native void onDestroy();

    // 以下方法由 native 层实现
    public final native void h(int progress);

    public final native View i(LayoutInflater inflater);

    public final native void j();

    public final native void k(long downloadedSize, int progress);

    public final native void l();

    /**
     * Inner, non-static class, so every receiver keeps a reference to its enclosing fragment.
     */
    public class DownloadReceiver extends BroadcastReceiver {
        @Override
        public native void onReceive(Context context, Intent intent);
    }

}
