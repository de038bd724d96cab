/*
 * Shows an update offer and lets the user either download it or skip the version. onCreate reads
 * the offer from the arguments and builds the event parameters; createView binds the views and
 * fills them through showUpdateInfo. Download sends ACTION_DOWNLOAD to AppUpdateService and asks
 * the hosting AppUpdateActivity to switch to the download page. Ignore stores the version as
 * ignored, reports the event and closes the activity.
 */
package com.ixrovo.appupgrade.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixrovo.appupgrade.R;
import com.ixrovo.appupgrade.entity.AppUpdateInfo;
import com.ixrovo.appupgrade.service.AppUpdateHelper;
import com.ixrovo.appupgrade.service.AppUpdateService;

import java.util.HashMap;

public class AppUpdateFragment extends Fragment implements View.OnClickListener {

    public AppUpdateInfo updateInfo;

    public TextView titleView, versionView, descView, sizeView, actionView;

    /**
     * Event parameters sent with both reports: the version name and whether the update is forced.
     * The map stays empty when there is no offer.
     */
    public HashMap<String, Object> extras;

    /**
     * Set to STATUS_DOWNLOADING when a download starts.
     */
    public int statusCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            updateInfo = (AppUpdateInfo) getArguments().getSerializable(AppUpdateService.EXTRA_INFO);
        }
        extras = new HashMap<>();
        if (updateInfo != null) {
            extras.put("version", updateInfo.getVersionName());
            extras.put("force", updateInfo.isForceUpgrade());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater);
    }

    /**
     * Fills the views from the offer.
     */
    public final void showUpdateInfo() {
        if (updateInfo == null) {
            return;
        }
        titleView.setText(R.string.update_title);
        versionView.setText(getString(R.string.update_version, updateInfo.getVersionName()));
        // A forced update uses its own text when it has one; otherwise the normal description is
        // used.
        String desc = updateInfo.isForceUpgrade() && !TextUtils.isEmpty(updateInfo.getForceDesc())
                ? updateInfo.getForceDesc() : updateInfo.getDesc();
        // A null description becomes an empty string.
        descView.setText(unescapeLineBreaks(desc));
        sizeView.setText(getString(R.string.update_size, Formatter.formatFileSize(getContext(), updateInfo.getPkgSize())));
        actionView.setText(R.string.update_now);
    }

    /**
     * Starts the download in AppUpdateService and shows its progress page.
     */
    public final void startDownload() {
        statusCode = AppUpdateService.STATUS_DOWNLOADING;
        // Reported before the service starts, with the offer's version and force flag.
        AppUpdateHelper.reportEvent(getContext(), "update_click", extras);
        Intent intent = new Intent(getContext(), AppUpdateService.class);
        intent.setAction(AppUpdateService.ACTION_DOWNLOAD);
        intent.putExtra(AppUpdateService.EXTRA_INFO, updateInfo);
        // EXTRA_FORCE is true, the same request the download page sends when retrying.
        intent.putExtra(AppUpdateService.EXTRA_FORCE, true);
        requireContext().startService(intent);
        // Only AppUpdateActivity can switch pages; in any other host the download starts but this
        // page stays.
        if (getActivity() instanceof AppUpdateActivity) {
            ((AppUpdateActivity) getActivity()).showPage(1);
        }
    }

    public final View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.appupgrade_fragment_update, null);
        titleView = view.findViewById(R.id.update_title);
        versionView = view.findViewById(R.id.update_version);
        descView = view.findViewById(R.id.update_desc);
        sizeView = view.findViewById(R.id.update_size);
        actionView = view.findViewById(R.id.update_action);
        View ignore = view.findViewById(R.id.update_ignore);
        actionView.setOnClickListener(this);
        ignore.setOnClickListener(this);
        // A forced update offers no way out.
        ignore.setVisibility(updateInfo != null && updateInfo.isForceUpgrade() ? View.GONE : View.VISIBLE);
        showUpdateInfo();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_action) {
            startDownload();
        } else if (v.getId() == R.id.update_ignore) {
            // Stores the version name so it can be skipped, then reports the event and closes the
            // whole activity.
            AppUpdateHelper.ignoreVersion(requireContext(), updateInfo.getVersionName());
            AppUpdateHelper.reportEvent(getContext(), "update_ignore", extras);
            requireActivity().finish();
        }
    }

    /**
     * The server writes line breaks in the description as the two characters "\n".
     */
    public final String unescapeLineBreaks(String text) {
        // For example, "a\\nb" (a backslash followed by n) becomes two lines; real line breaks are
        // left as they are.
        return text == null ? "" : text.replace("\\n", "\n");
    }

}
