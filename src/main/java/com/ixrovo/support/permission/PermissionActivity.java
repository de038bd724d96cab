/*
 * Transparent activity that asks the system for missing runtime permissions one group at a time
 * and reports the outcome. onCreate keeps the permissions not yet granted, groups them by
 * PermissionManifest code and starts requestNextPermission. Each system result moves currentIndex
 * on and asks for the next group until none remain. A final pass then rechecks every requested
 * permission, sends an event for each one, and calls finishAndNotifyGranted or finishWithDenied. A
 * float view at the top can show the group's title and description while the system prompt is up.
 */
package com.ixrovo.support.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Shared by every instance. PermissionHelper.Builder.request sets it before start, and
     * onDestroy clears it.
     */
    public static OnPermissionResultListener resultListener;
    /**
     * Read from the "options" extra. Without it, onCreate logs an error and finishes.
     */
    public PermissionOptions options;
    /**
     * Indexes into pendingPermissions. Advances per request result and past entries whose group
     * was already requested.
     */
    public int currentIndex;
    /**
     * The permissions not granted at onCreate, in the order options lists them.
     */
    public List<String> pendingPermissions;
    /**
     * Read from the "show_suggest" extra, and false when the extra is absent. It decides whether a
     * denial first shows the suggestion dialog.
     */
    public boolean showSuggest;
    /**
     * Created on the first denial found in the final check, and null otherwise.
     */
    public List<String> deniedPermissions;
    /**
     * Missing permissions grouped by PermissionManifest.getPermissionGroup code. A group is removed once it has
     * been requested, so each code is asked at most once.
     */
    public Map<Integer, ArrayList<String>> rationaleMap;
    public TextView titleView;
    public TextView contentView;
    public LinearLayout floatView;

    public static void setResultListener(OnPermissionResultListener listener) {
        resultListener = listener;
    }

    /**
     * An Application context has no task of its own, so starting the activity from one needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context, PermissionOptions options, boolean showRational, boolean showSuggest) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("options", options);
        intent.putExtra("show_rational", showRational);
        intent.putExtra("show_suggest", showSuggest);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Looks up the system status_bar_height dimension in pixels. It is used as the float view's
     * top margin.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = this.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    public final void hideFloatView() {
        LinearLayout view = this.floatView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the full options list as granted, not only the permissions that were pending.
     * overridePendingTransition(0, 0) removes the close animation.
     */
    public final void finishAndNotifyGranted() {
        finish();
        overridePendingTransition(0, 0);
        OnPermissionResultListener listener = resultListener;
        if (listener != null) {
            listener.onPermissionGranted(this.options.getPermissions());
        }
    }

    /**
     * With showSuggest set, finishing and the denial report both wait for a dialog button.
     * Otherwise both happen at once.
     */
    public final void finishWithDenied() {
        if (this.showSuggest) {
            hideFloatView();
            List<String> denied = this.deniedPermissions;
            // The empty title makes PermissionHelper.showPermissionDialog use the app's name.
            PermissionHelper.showPermissionDialog(this, "", denied.toArray(new String[denied.size()]), (dialog, which) -> {
                // Only the positive button calls PermissionHelper.openPermissionSettings. Any button then finishes and
                // reports denial.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    PermissionHelper.openPermissionSettings(this);
                }
                finish();
                overridePendingTransition(0, 0);
                OnPermissionResultListener listener = resultListener;
                if (listener != null) {
                    List<String> deniedList = this.deniedPermissions;
                    listener.onPermissionResult(false, deniedList.toArray(new String[deniedList.size()]));
                }
            });
        } else {
            finish();
            overridePendingTransition(0, 0);
            OnPermissionResultListener listener = resultListener;
            if (listener != null) {
                List<String> denied = this.deniedPermissions;
                listener.onPermissionResult(false, denied.toArray(new String[denied.size()]));
            }
        }
    }

    /**
     * Trace: pending [CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE] gives groups 9 and 8.
     * At index 0 group 9 is present, so CAMERA is requested and 9 is removed. After that result
     * the index is 1 and group 8 is present, so both storage permissions go out in one request.
     * After that result the index is 2 but the map is empty, so the final check runs.
     */
    public final void requestNextPermission() {
        // Skips entries whose group was already requested, such as the second storage permission
        // above. It never moves past the last index, so the get below stays in range.
        while (this.currentIndex < this.pendingPermissions.size() - 1
                && !this.rationaleMap.containsKey(PermissionManifest.getPermissionGroup(this.pendingPermissions.get(this.currentIndex)))) {
            ++this.currentIndex;
        }
        String permission = this.pendingPermissions.get(this.currentIndex);
        boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        int permissionCode = PermissionManifest.getPermissionGroup(permission);
        boolean firstRequest = !PermissionSharePreference.hasRequested(this, permissionCode);
        // With no groups left there is nothing to request, so the float view is hidden.
        if (this.rationaleMap.size() == 0) {
            hideFloatView();
            return;
        }
        ArrayList<String> permissions = this.rationaleMap.get(permissionCode);
        if (permissions != null && permissions.size() != 0) {
            // The float view is shown when the system would show a rationale or when this group
            // was never requested before. Otherwise the request goes out with the float view
            // hidden.
            boolean showTip = shouldShowRationale || firstRequest;
            // This is recorded before the request, so a later run treats this group as already
            // asked.
            PermissionSharePreference.setRequested(this, permissionCode, true);
            if (showTip) {
                showItemInfo(true, permissionCode);
                requestPermissions(permissions);
            } else {
                showItemInfo(false, permissionCode);
                requestPermissions(permissions);
            }
            // Removing the group keeps it from being asked twice. It also lets
            // onRequestPermissionsResult stop once the map is empty.
            this.rationaleMap.remove(Integer.valueOf(permissionCode));
            return;
        }
        hideFloatView();
    }

    public final void requestPermissions(List<String> permissions) {
        if (permissions != null && permissions.size() != 0) {
            // Request code 4097 is the one onRequestPermissionsResult acts on, and results with
            // any other code are ignored.
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 4097);
        }
    }

    /**
     * Fills the float view from PermissionManifest.getPermissionItem and places it below the
     * status bar. showTip decides whether the view is visible.
     */
    public final void showItemInfo(boolean showTip, int permissionCode) {
        PermissionItem item = PermissionManifest.getPermissionItem(this, permissionCode);
        TextView title = this.titleView;
        if (title != null) {
            title.setText(item.title);
        }
        TextView content = this.contentView;
        if (content != null) {
            content.setText(item.description);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.floatView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = getStatusBarHeight();
        }
        LinearLayout view = this.floatView;
        if (view != null) {
            view.setVisibility(showTip ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // These flags, together with a status bar color of 0, make the status bar fully
        // transparent over the activity's content.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(0);

        this.setContentView(R.layout.support_perm_transparent_activity);
        this.floatView = (LinearLayout)this.findViewById(R.id.ll_perm_float_view);
        this.titleView = (TextView)this.findViewById(R.id.tv_perm_title);
        this.contentView = (TextView)this.findViewById(R.id.tv_perm_content);
        Intent intent = this.getIntent();
        if (intent != null) {
            this.options = (PermissionOptions)intent.getParcelableExtra("options");
            this.showSuggest = intent.getBooleanExtra("show_suggest", false);
        }

        if (this.options != null) {
            String[] permissions = this.options.getPermissions();
            this.pendingPermissions = new LinkedList<>();
            String[] permissionArray = permissions;
            int count = permissions.length;

            for (int index = 0; index < count; ++index) {
                String permission = permissionArray[index];
                // A result other than 0, which is PERMISSION_GRANTED, means the permission is
                // still missing.
                if (ContextCompat.checkSelfPermission(this, permission) != 0) {
                    this.pendingPermissions.add(permission);
                }
            }

            if (this.pendingPermissions.size() == 0) {
                // Everything is already granted, so no prompt is shown and the listener hears of
                // success at once.
                this.finishAndNotifyGranted();
            } else {
                if (this.rationaleMap == null) {
                    this.rationaleMap = new HashMap<>();
                }

                Iterator<String> iterator = this.pendingPermissions.iterator();
                while(iterator.hasNext()) {
                    String permission = iterator.next();
                    // Permissions with the same code share one list and one system request.
                    // Unknown permissions all fall under code 0 together.
                    int permissionCode = PermissionManifest.getPermissionGroup(permission);
                    ArrayList<String> permissionItems = (ArrayList<String>)this.rationaleMap.get(permissionCode);
                    if (permissionItems == null) {
                        permissionItems = new ArrayList<>();
                    }

                    permissionItems.add(permission);
                    this.rationaleMap.put(permissionCode, permissionItems);
                }

                this.requestNextPermission();
            }
        } else {
            Log.e("PermissionActivityNew", "There is no PermissionOptions !");
            this.finish();
            this.overridePendingTransition(0, 0);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared listener so the next request starts without it.
        resultListener = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 4097) {
            // Each result moves the index on by one. requestNextPermission then skips entries
            // whose group is already gone.
            ++this.currentIndex;
            Log.d("PermissionActivityNew", "index:" + this.currentIndex);
            // Asking stops when the index passes the end or when no group is left, whichever comes
            // first.
            if (this.currentIndex < this.pendingPermissions.size() && this.rationaleMap.size() > 0) {
                this.requestNextPermission();
            } else {
                // Starts true and turns false at the first permission found missing below.
                boolean isAllGranted = true;
                try {
                    PermissionOptions option = this.options;
                    // Every requested permission is rechecked, not only the pending ones, and each
                    // outcome goes to PermissionHelper.sendEvent as a deny or permit action.
                    String[] requestedPermissions = option.getPermissions();
                    String[] permissionArray = requestedPermissions;
                    int count = requestedPermissions.length;

                    for (int index = 0; index < count; ++index) {
                        String permission = permissionArray[index];
                        if (!PermissionChecker.hasPermission(this, permission)) {
                            Log.i("PermissionActivityNew", "request permission result\uff1a" + permission + " not granted!");
                            PermissionHelper.sendEvent(this, "pajk_syspermion_deny", permission);
                            isAllGranted = false;
                            if (this.deniedPermissions == null) {
                                this.deniedPermissions = new LinkedList<>();
                            }

                            this.deniedPermissions.add(permission);
                        } else {
                            Log.i("PermissionActivityNew", "request permission result\uff1a" + permission + " granted!");
                            PermissionHelper.sendEvent(this, "pajk_syspermion_permit", permission);
                        }
                    }
                } catch (Throwable e) {
                }

                // One missing permission is enough to take the denial path.
                if (isAllGranted) {
                    this.finishAndNotifyGranted();
                } else {
                    this.finishWithDenied();
                }
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
