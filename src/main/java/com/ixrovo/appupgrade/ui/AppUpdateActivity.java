/*
 * Hosts the update flow as one of two pages, chosen by the EXTRA_PAGE extra: the offer
 * (AppUpdateFragment) or the download progress (AppDownloadFragment). The first intent and any
 * later one through onNewIntent both go through showPage, which builds a new fragment carrying the
 * current update info in its arguments. onDestroy clears CheckUpdateTask's checking flag, so a
 * later check can start.
 */
package com.ixrovo.appupgrade.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixrovo.appupgrade.R;
import com.ixrovo.appupgrade.entity.AppUpdateInfo;
import com.ixrovo.appupgrade.service.AppUpdateService;
import com.ixrovo.appupgrade.task.CheckUpdateTask;

public class AppUpdateActivity extends FragmentActivity {
    /** Extra: 0 the offer (AppUpdateFragment), 1 the download (AppDownloadFragment). */
    public static final String EXTRA_PAGE = "page";

    public AppUpdateInfo updateInfo = null;

    public Fragment currentFragment;

    public int fragmentIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appupgrade_activity_update);
        // Without update info neither page has anything to show, so the activity closes at once.
        updateInfo = (AppUpdateInfo) getIntent().getSerializableExtra(AppUpdateService.EXTRA_INFO);
        if (updateInfo == null) {
            finish();
            return;
        }
        showPage(getIntent().getIntExtra(EXTRA_PAGE, 0));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest intent.
        setIntent(intent);
        AppUpdateInfo info = (AppUpdateInfo) intent.getSerializableExtra(AppUpdateService.EXTRA_INFO);
        if (info != null) {
            // A new intent that carries no info keeps the previous offer.
            updateInfo = info;
        }
        // With no page extra, the current page is requested again, and showPage ignores that
        // request.
        showPage(intent.getIntExtra(EXTRA_PAGE, fragmentIndex));
    }

    /**
     * A forced update can't be dismissed.
     */
    @Override
    public void onBackPressed() {
        if (updateInfo != null && updateInfo.isForceUpgrade()) {
            return;
        }
        super.onBackPressed();
    }

    public int getFragmentIndex() {
        return fragmentIndex;
    }

    public void showPage(int index) {
        // Asking for the page already shown does nothing, so the download page is not rebuilt
        // mid-download. A null currentFragment means nothing is shown yet, as on the first create.
        if (currentFragment != null && index == fragmentIndex) {
            return;
        }
        fragmentIndex = index;
        Bundle args = new Bundle();
        args.putSerializable(AppUpdateService.EXTRA_INFO, updateInfo);
        // Any index other than 1 gives the offer page.
        currentFragment = index == 1 ? new AppDownloadFragment() : new AppUpdateFragment();
        currentFragment.setArguments(args);
        // commitAllowingStateLoss lets onNewIntent switch pages even after the state is saved; the
        // change is lost if that state is later restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.update_container, currentFragment).commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        super.finish();
        // Removes the exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        // Clears the flag that CheckUpdateTask.checkUpdate sets and that blocks later checks;
        // create returns the shared instance, and the task status becomes FINISHED.
        CheckUpdateTask.create(this).setChecking(false);
        super.onDestroy();
    }
}
