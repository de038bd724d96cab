/*
 * Abstract base activity that wraps every page layout inside a shared frame layout and exposes the
 * frame's title bar, loading dialog and status views as public fields. setContentView inflates the
 * frame, inserts the page content into the frame's content container and then binds the title
 * views. Until a content view is set, helpers such as setTitleText, showLeftButton and
 * showRightButton do nothing. A connectivity broadcast receiver shows or hides the network error
 * strip, but only after a subclass calls registerNetworkReceiver(true), and onDestroy unregisters
 * it according to receiverRegistered. The class also pins the font scale to 1 and dismisses the
 * loading dialog when the page finishes.
 */
package com.ixrovo.sharemodule.common.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.ixrovo.sharemodule.R;
import com.ixrovo.sharemodule.ui.view.LoadingDialog;
import com.ixrovo.sharemodule.utils.NetworkUtil;

/**
 * 业务模块BaseActivity
 */
public abstract class BaseActivity extends AppCompatActivity {
    public LinearLayout leftContainer;
    public LinearLayout rightContainer;
    public TextView closeText;
    public TextView moreText;
    public ImageView moreIcon;

    public TextView backText;
    public ImageView backIcon;
    public TextView titleName;
    public RelativeLayout titleBar;
    public LoadingDialog loadingDialog;

    public LinearLayout netErrorMsg;

    public LinearLayout sourceErrorLayout;
    public LinearLayout noContentLayout;
    public Button refreshButton;
    public ImageView searchIcon;
    public ImageView nativeLeftIcon;
    public ImageView searchTitleIcon;
    /**
     * Tracks whether networkReceiver is registered; onCreate sets it to false through
     * registerNetworkReceiver(false), and onDestroy unregisters only when it is true.
     */
    public Boolean receiverRegistered = false;

    /**
     * Page state flag, true by default, read and written through the static getStateFlag and
     * setStateFlag helpers.
     */
    public boolean stateFlag = true;

    /**
     * Shows the network error strip when a connectivity change leaves no available network and
     * hides it otherwise; it receives nothing unless registerNetworkReceiver(true) was called.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    showNetErrorMsg();
                } else {
                    hideNetErrorMsg();
                }
            }
        }
    };

    /**
     * Returns the bound title TextView, which stays null until setContentView has run
     * initTitleViews.
     */
    public static TextView getTitleView(BaseActivity activity) {
        return activity.titleName;
    }

    /**
     * 获取页面状态
     */
    public static boolean getStateFlag(BaseActivity activity) {
        return activity.stateFlag;
    }

    /**
     * 设置页面状态
     *
     * @param stateFlag
     */
    public static boolean setStateFlag(BaseActivity activity, boolean stateFlag) {
        // Stores the flag and returns the value that was passed in, so setStateFlag(a, false)
        // returns false.
        activity.stateFlag = stateFlag;
        return stateFlag;
    }


    @Override
    public void finish() {
        // Dismisses the dialog before super.finish(), while isFinishing() is still false on a
        // first finish call, so the guard in dismissLoadingDialog does not skip it.
        dismissLoadingDialog();
        super.finish();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // When the font scale differs from 1 (for example 1.3 under a larger system font setting),
        // the configuration is rewritten to 1.0 so sp text sizes ignore that setting; the check
        // runs on every call, so later changes are reset as well.
        if (resources != null && resources.getConfiguration().fontScale != 1) {//非默认值
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;  //设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Casts the found view to the caller's expected type; the cast is unchecked, so a type
     * mismatch fails where the result is used, and any exception during lookup is rethrown as a
     * NullPointerException naming the id.
     */
    public <T extends View> T findViewOrThrow(int id) {
        try {
            return (T) this.findViewById(id);
        } catch (Exception e) {
            throw new NullPointerException("Not find the view by id:" + id);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the action bar content with the custom title layout when the theme provides a
        // support action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setCustomView(R.layout.share_activity_title);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }

        // Records that the receiver is not registered; a subclass calls
        // registerNetworkReceiver(true) to opt in.
        registerNetworkReceiver(false);
    }

    @Override
    public void onDestroy() {
        // Unregisters only when registration was recorded, since unregistering a receiver that was
        // never registered throws.
        if (receiverRegistered) {
            unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void dismissLoadingDialog() {
        try {
            // Skips dismissal once the activity is finishing; finish() calls this method before
            // that state is set.
            if (isFinishing()) {
                return;
            }

            // The reference is cleared after dismiss, so later calls do nothing until a new dialog
            // is assigned; exceptions from dismiss are only printed.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideNetErrorMsg() {
        // Acts only when the strip is VISIBLE; an INVISIBLE or GONE strip is left untouched.
        if (netErrorMsg != null && netErrorMsg.getVisibility() == View.VISIBLE) {
            netErrorMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the frame's title bar and status views. It must run after both the frame and the page
     * layout are inflated, because findViewById searches the current content view.
     */
    public void initTitleViews() {
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        backIcon = (ImageView) findViewById(R.id.title_back_icon);
        backText = (TextView) findViewById(R.id.title_back_text);
        closeText = (TextView) findViewById(R.id.title_close_text);
        leftContainer = (LinearLayout) findViewById(R.id.title_bar_iv_left);

        titleName = (TextView) findViewById(R.id.title_bar_name);
        searchTitleIcon = (ImageView) findViewById(R.id.title_search_icon);
        moreIcon = (ImageView) findViewById(R.id.title_more_icon);
        moreText = (TextView) findViewById(R.id.title_more_text);
        rightContainer = (LinearLayout) findViewById(R.id.title_bar_iv_right);
        sourceErrorLayout = (LinearLayout) findViewById(R.id.ll_source_error);
        netErrorMsg = (LinearLayout) findViewById(R.id.top_net_error_msg);
        noContentLayout = (LinearLayout) findViewById(R.id.ll_no_content);
        refreshButton = (Button) findViewById(R.id.btn_refresh_data);
        searchIcon = findViewOrThrow(R.id.search_icon_iv);
    }

    public void finishActivity() {
        this.finish();
    }

    @Override
    public void setContentView(int layoutId) {
        // The frame layout becomes the root content view, and layoutId is inflated into the
        // frame's ll_content_new container with MATCH_PARENT in both directions.
        super.setContentView(R.layout.share_base_activity_layout_new);
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout lay = (LinearLayout) findViewById(R.id.ll_content_new);
        // Inflating with a null parent drops the page root's own layout attributes, so the params
        // above decide its size.
        lay.addView(inflater.inflate(layoutId, null), params);
        // Runs after both layouts are attached so that the lookups find views from either one.
        initTitleViews();
    }

    @Override
    public void setTitle(final int rId) {
        // Does nothing before setContentView has bound titleName; otherwise the text is set in a
        // runnable posted to the view's queue rather than immediately.
        if (titleName != null) {
            titleName.post(new Runnable() {
                @Override
                public void run() {
                    titleName.setText(getString(rId));
                }
            });
        }
    }

    /**
     * 是否需要注册网络变化的广播接收器
     *
     * @param register true为注册，false为不注册
     */
    public void registerNetworkReceiver(Boolean register) {
        // The flag is overwritten on every call, including calls with false.
        receiverRegistered = register;
        if (register) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, intentFilter);

            // Syncs the strip to the current network state right away instead of waiting for the
            // first broadcast.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                showNetErrorMsg();
            } else {
                hideNetErrorMsg();
            }
        }
    }

    /**
     * Posts the literal string the same way setTitle(int) posts a resource string.
     */
    public void setTitleText(final String str) {
        if (titleName != null) {
            titleName.post(new Runnable() {
                @Override
                public void run() {
                    titleName.setText(str);
                }
            });
        }
    }

    public void showLeftButton() {
        if (leftContainer == null) {
            return;
        }
        leftContainer.setVisibility(View.VISIBLE);
        // Clicking the left container finishes the activity through finishActivity().
        leftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    /**
     * Makes the container visible and uses the given listener in place of the finish behavior that
     * showLeftButton installs.
     */
    public void setLeftClickListener(View.OnClickListener listener) {
        if (leftContainer == null) {
            return;
        }
        leftContainer.setVisibility(View.VISIBLE);
        leftContainer.setOnClickListener(listener);
    }

    public void showRightButton(int iconId, View.OnClickListener listener) {
        // Requires all three right-side views; the text entry is hidden, and the icon shows the
        // given drawable and receives the click.
        if ((rightContainer != null) && (moreText != null) && (moreIcon != null)) {
            rightContainer.setVisibility(View.VISIBLE);
            moreText.setVisibility(View.GONE);
            moreIcon.setVisibility(View.VISIBLE);
            moreIcon.setImageResource(iconId);
            moreIcon.setOnClickListener(listener);
        }
    }

    public void showNetErrorMsg() {
        // Acts only when the strip is GONE, so an INVISIBLE strip is left as it is.
        if (netErrorMsg != null && netErrorMsg.getVisibility() == View.GONE) {
            netErrorMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 直接通过view来创建布局
     *
     * @param view
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(R.layout.share_base_activity_layout_new);

        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout lay = (LinearLayout) findViewById(R.id.ll_content_new);
        // The view is added as given, with the MATCH_PARENT params replacing any params it already
        // carried.
        lay.addView(view, params);
        initTitleViews();
        // Only this overload binds nativeLeftIcon; after setContentView(int) it stays null.
        nativeLeftIcon = (ImageView) findViewById(R.id.native_title_bar_iv_left);
    }

    /**
     * Click listener with a public BaseActivity field; onClick finishes it.
     */
    public static class FinishClickListener implements View.OnClickListener
    {

        /**
         * Must be assigned before a click arrives, because onClick uses it directly.
         */
        public BaseActivity activity;

        @Override
        public void onClick(final View view) {
            activity.finishActivity();
        }
    }

    /**
     * Click listener with a public BaseActivity field; onClick finishes it.
     */
    public static class FinishClickListener2 implements View.OnClickListener
    {

        /**
         * Must be set before the listener is clicked, since onClick calls finishActivity() on it.
         */
        public BaseActivity activity;

        @Override
        public void onClick(final View view) {
            activity.finishActivity();
        }
    }

    /**
     * Click listener with a public BaseActivity field; onClick finishes it.
     */
    public static class FinishClickListener3 implements View.OnClickListener
    {

        @Override
        public void onClick(final View view) {
            activity.finishActivity();
        }

        /**
         * Must be assigned before onClick runs, because onClick uses the field without a check.
         */
        public BaseActivity activity;
    }

    /**
     * Sets the title to title followed by the resolved resource string; for example "Share " plus
     * a resource of "Friends" gives "Share Friends". The activity and resId must be set, titleName
     * must already be bound, and a null title adds the literal text "null" in front.
     */
    public static class AppendTitleRunnable implements Runnable
    {

        public BaseActivity activity;

        public int resId;

        public String title;

        @Override
        public void run()
        {
            BaseActivity.getTitleView(activity).setText(title + activity.getString(resId));
        }
    }

}
