/*
 * Base screen that wraps every subclass layout in a shared frame holding a title bar, a content
 * area, an error panel and an empty panel. onCreate installs the frame, looks up its views in
 * initViews and registers a connectivity receiver. It then fills the content area from getLayoutId
 * and the title from getTitleResId. setContentView is overridden, so any later layout lands inside
 * the content area instead of replacing the frame. Network loss swaps the content for the error
 * panel and recovery swaps it back, while showLoading and dismissLoading manage one reusable
 * LoadingDialog that finish and onDestroy close.
 */
package com.ixrovo.apcomponents;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrovo.baselib.R;
import com.ixrovo.support.util.DisplayUtil;
import com.ixrovo.support.ui.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

/**
 * {@link BaseActivity}
 * 自定义了Toolbar的基类
 */

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * These views are filled by initViews from the frame layout and stay null until onCreate has
     * run, so the null checks in the setters make earlier calls do nothing.
     */
    public RelativeLayout titleBar;
    public ImageView backIcon;

    public TextView titleView;
    public TextView subTitleView;
    public TextView rightText;
    public ImageView navIconLeft;
    public ImageView navIconRight;

    public LinearLayout leftContainer;
    public LinearLayout rightContainer;
    //content view
    public LinearLayout contentLayout;

    //网络请求中加载控件
    public LoadingDialog loadingDialog;
    //error
    public LinearLayout errorLayout;
    public Button retryButton;
    //空界面Layout,无数据时使用
    public LinearLayout emptyLayout;
    public ImageView emptyIcon;
    public TextView emptyText;

    public TextView errorText;
    public ImageView closeIcon;


//---------------------------------------Activity相关设置----------------------------------------//

    //处理网络变化异常
    public Boolean networkFlag = false;
    /**
     * Swallows the first connectivity broadcast this activity receives, so only later changes can
     * show or hide the error panel.
     */
    public boolean isFirstConnect = true;

    /**
     * Called by ConnectionReceiver. An active, available network calls onNetworkAvailable, which
     * hides the error panel; anything else calls showNetworkError. A null context, a null intent
     * and the first broadcast are ignored.
     */
    @SuppressLint("MissingPermission")
    public final void onConnectivityChange(Context context, Intent intent) {

        if (context == null) {
            return;
        }
        if (intent == null) return;
        if (isFirstConnect) {
            isFirstConnect = false;
            return;
        }
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION == action) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network means no connection at all, so it also falls to the error
            // branch.
            if (networkInfo != null && networkInfo.isAvailable()) {
                // 网络恢复
                onNetworkAvailable();

            } else {

                showNetworkError();
            }
        }


    }

    /**
     * 处理网络状态变化异常
     */
    public static class ConnectionReceiver extends BroadcastReceiver {

        /**
         * Weak, so a broadcast arriving after the activity is collected finds null and does
         * nothing, and the receiver does not keep the activity reachable.
         */
        public WeakReference<BaseActivity> baseActivityWeakReference;

        public ConnectionReceiver(BaseActivity baseActivity) {
            baseActivityWeakReference = new WeakReference<>(baseActivity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            BaseActivity activity = baseActivityWeakReference.get();
            if (activity != null) {
                activity.onConnectivityChange(context, intent);
            }
        }


    }

    /**
     * Registered in onCreate, then unregistered and set back to null in onDestroy.
     */
    public BroadcastReceiver connectionReceiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar frame is in place from here on; setContentView only fills its content area.
        super.setContentView(R.layout.apcomponents_base_activity);
        // initViews must run before the layout below is set, because setContentView places that
        // layout into contentLayout, which initViews looks up.
        initViews();
        connectionReceiver = new ConnectionReceiver(this);
        // Listens for the connectivity broadcast; the matching unregister is in onDestroy.
        registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        if (getTitleResId() != 0) {
            setTitle(getTitleResId());
        }
    }


    /**
     * Inflates against contentLayout only for its layout params, without attaching, then hands the
     * view to setContentView(View), which clears and fills the content area.
     */
    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, contentLayout, false));
    }


    public int getTitleResId() {
        // Subclasses name their title here; 0 leaves the title empty.
        return 0;
    }

    public int getLayoutId() {
        // Subclasses name their layout here; 0 means they set it themselves.
        return 0;
    }

    /**
     * Replaces whatever the content area held with this one view at full width and height; calling
     * it before initViews throws, because contentLayout is still null.
     */
    @Override
    public void setContentView(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 初始化View
     */
    public void initViews() {
        // Every id is looked up in the frame set by super.setContentView in onCreate; the
        // listeners below need backIcon, leftContainer, closeIcon and emptyLayout to be present
        // there.
        titleBar = findViewById(R.id.base_title_bar);
        backIcon = findViewById(R.id.base_back_icon);
        titleView = findViewById(R.id.base_title);
        subTitleView = findViewById(R.id.base_sub_title);
        rightText = findViewById(R.id.base_right_text);
        navIconLeft = findViewById(R.id.base_nav_icon_left);
        navIconRight = findViewById(R.id.base_nav_icon_right);
        leftContainer = findViewById(R.id.base_left_container);
        rightContainer = findViewById(R.id.base_right_container);
        contentLayout = findViewById(R.id.base_content_layout);
        errorLayout = findViewById(R.id.base_error_layout);
        retryButton = findViewById(R.id.base_retry_button);
        errorText = findViewById(R.id.base_error_text);
        emptyLayout = findViewById(R.id.base_empty_layout);
        emptyIcon = findViewById(R.id.base_empty_icon);
        emptyText = findViewById(R.id.base_empty_text);
        closeIcon = findViewById(R.id.base_close_icon);
        // Default left-side behaviour: the back icon finishes the activity, while the container
        // around it goes through onBackPressed. setLeftClickListener replaces both.
        backIcon.setOnClickListener(new BackClickListener(this));
        LeftContainerClickListener leftClick = new LeftContainerClickListener();
        leftClick.activity = this;
        leftContainer.setOnClickListener(leftClick);
        closeIcon.setOnClickListener(new CloseClickListener(this));
        // Tapping the empty panel hides it and shows the content area again.
        emptyLayout.setOnClickListener(new EmptyViewClickListener(this));
    }

    @Override
    public void setTitle(int titleId) {
        // Runs later on the main thread through titleView's queue; before initViews, titleView is
        // null and the call is dropped.
        if (titleView != null) {
            titleView.post(new TitleResRunnable(this, titleId));
        }
    }

    @Override
    public Resources getResources() {
        // The system font size setting never scales these screens.
        Resources resources = super.getResources();
        // Any font scale other than 1 is reset to 1 on the Configuration and pushed back with
        // updateConfiguration. For example, a system scale of 1.3 still renders text at its
        // declared size, and a scale of exactly 1 skips the update.
        if (resources != null && resources.getConfiguration().fontScale != 1) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * 重写系统title 设置
     *
     * @param text 标题名
     */
    public void setTitleText(final String text) {
        // Same as setTitle, but with a string, posted through TitleTextRunnable.
        if (titleView != null) {
            titleView.post(new TitleTextRunnable(this, text));
        }
    }

    /**
     * 是否开启我们定制的TitleBar
     *
     * @param visibility show or hide
     */
    public void setTitleBarVisible(boolean visibility) {
        if (titleBar != null) {
            // GONE, so the bar also gives up its layout space.
            titleBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * 如果在规定的页面需要隐藏 titleBar,需要在代码中调用
     */
    public void hideTitleBar() {
        setTitleBarVisible(false);
    }

    /**
     * 左边图标 图片展示无 点击事件
     *
     * @param resId 图片Id
     */
    public void setLeftIconRes(int resId) {
        if (backIcon != null) {
            // Also makes the icon visible, but keeps its current click behaviour.
            backIcon.setImageResource(resId);
            backIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 左边图片点击事件
     */
    public void setLeftClickListener(View.OnClickListener clickListener) {
        if (leftContainer != null) {
            // The container and the icon get the same listener, which replaces the default back
            // and finish handlers set in initViews.
            leftContainer.setOnClickListener(clickListener);
            backIcon.setOnClickListener(clickListener);
        }
    }

    /**
     * 左边图标展示 + 点击事件
     *
     * @param resId    图片Id
     * @param listener 点击事件监听
     */
    public void showLeftIcon(int resId, View.OnClickListener listener) {
        setLeftIconRes(resId);
        setLeftClickListener(listener);
    }

    /**
     * 隐藏左边icon
     */
    public void hideLeftIcon() {
        if (backIcon != null) {
            backIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 空界面Layout Icon 图片设置
     */
    public void setEmptyIconRes(int resId) {
        if (emptyIcon != null) {
            emptyIcon.setImageResource(resId);
        }
    }

    /**
     * 右边文本展示 无点击事件
     * Its callers pass the screen's title (PrivateSecurityActivity, the H5 page's title): it shows in the title's place.
     *
     * @param txt 文本
     */
    public void setRightText(String txt) {
        if (rightText != null) {
            // The posted TitleTextUpdate writes txt into titleView. rightText is only checked and
            // supplies the queue the update runs on, and its own text stays as it was.
            TitleTextUpdate update = new TitleTextUpdate();
            update.activity = this;
            update.text = txt;
            rightText.post(update);
        }
    }

    /**
     * 右边按钮 文本+点击事件
     *
     * @param txt      按钮展示文本
     * @param listener 点击监听器
     * @param textSize 文本大小
     */
    public void showRightButton(final String txt, final View.OnClickListener listener, final int textSize) {
        if (rightText != null) {
            // textSize is in pixels here, while showErrorButton takes sp; the surrounding
            // rightContainer is made visible too.
            rightText.setText(txt);
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            rightText.setOnClickListener(listener);
            rightText.setVisibility(View.VISIBLE);
            rightContainer.setVisibility(View.VISIBLE);
        }
    }

//-------------------------------------网络请求的包容性设计--------------------------------//

    /**
     * 展示加载网络请求 loading
     */
    public void showLoading() {
        // A finishing activity gets no dialog. One dialog is created on first use and shown only
        // when it is not already showing, so repeated calls never stack dialogs.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 重写加载loading
     */
    public void setLoadingVisible(Boolean visible) {
        // A null Boolean throws on unboxing.
        if (visible) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

    /**
     * 关闭加载Dialog
     */
    public void dismissLoading() {
        // Does nothing when no dialog was ever created or when it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 网络恢复时的处理
     */

    public void onNetworkAvailable() {
        // The base only hides the error panel; subclasses can override it to reload their data.
        hideErrorView();
    }

    /**
     * Sets the retry button's text, size in sp and listener, then shows the error panel in place
     * of the content; with no retry button in the frame, it does nothing.
     */
    public void showErrorButton(String message, View.OnClickListener listener, int textSize) {
        if (retryButton == null) {
            return;
        }
        retryButton.setText(message);
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        retryButton.setOnClickListener(listener);
        retryButton.setVisibility(View.VISIBLE);
        showErrorView();
    }

    /**
     * 展示重试按钮, 用户自定义方法For retry
     */
    public void showRetryButton(String msg, View.OnClickListener clickListener) {
        // 14 is the text size in sp.
        showErrorButton(msg, clickListener, 14);
    }

    /**
     * 展示errorView
     */
    public void showErrorView() {
        // Error panel and content share the space, so showing one hides the other; only
        // errorLayout is null-checked, and contentLayout is expected to be there.
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 关闭errorView
     */
    public void hideErrorView() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示emptyView
     */
    public void showEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 处理网络异常
     */
    public void showNetworkError() {
        if (errorText != null) {
            // Replaces whatever text errorText held with the network error string before showing
            // the panel.
            errorText.setText(R.string.apcomponents_network_error);
        }
        showErrorView();
    }

    /**
     * 关闭EmptyView
     */
    public void hideEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        // Closes the dialog before the window goes, whichever path ends the activity through
        // finish.
        dismissLoading();
        super.finish();
    }

    /**
     * 设置TitleBar 标题颜色
     *
     * @param color 颜色
     */
    @Override
    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    @Override
    public void onDestroy() {
        if (connectionReceiver != null) {
            // Unregistered before super.onDestroy, so no further broadcasts reach
            // onConnectivityChange.
            unregisterReceiver(connectionReceiver);
            connectionReceiver = null;
        }
        dismissLoading();
        super.onDestroy();
    }

    /**
     * Title of the picker screens (selectedphoto, selectpic).
     */
    public void setHeaderTitle(String title) {
        setTitleText(title);
    }

    /**
     * Shows the title bar with its back icon.
     */
    public void initTitleBar() {
        setTitleBarVisible(true);
        // Uses backIcon without a null check, so it must be called after onCreate.
        backIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Right text button in the given colour.
     */
    public void setRightButton(String txt, View.OnClickListener listener, int color) {
        // The size is DisplayUtil.dp2px with 15, passed on to showRightButton, which applies it as
        // pixels.
        showRightButton(txt, listener, DisplayUtil.dp2px(this, 15));
        // The colour is set after showRightButton, which does not touch the colour.
        rightText.setTextColor(color);
    }

    /**
     * Posted by setRightText; its fields are assigned before posting, and it writes into
     * titleView.
     */
    public static final class TitleTextUpdate implements Runnable {
        public BaseActivity activity;
        public String text;

        @Override
        public void run() {
            activity.titleView.setText(text);
        }
    }

    /**
     * The back icon's default action finishes directly, without going through onBackPressed.
     */
    public static final class BackClickListener implements View.OnClickListener {
        public final BaseActivity activity;

        public BackClickListener(BaseActivity baseActivity) {
            this.activity = baseActivity;
        }

        @Override
        public void onClick(View view) {
            activity.finish();
        }
    }

    /**
     * Posted by setTitleText so the text is written on the main thread.
     */
    public static final class TitleTextRunnable implements Runnable {
        public final BaseActivity activity;
        public final String text;

        public TitleTextRunnable(BaseActivity baseActivity, String str) {
            this.activity = baseActivity;
            this.text = str;
        }

        @Override
        public void run() {
            activity.titleView.setText(text);
        }
    }

    /**
     * Posted by setTitle so the resource text is written on the main thread.
     */
    public static final class TitleResRunnable implements Runnable {
        public final BaseActivity activity;
        public final int resId;

        public TitleResRunnable(BaseActivity baseActivity, int i) {
            this.activity = baseActivity;
            this.resId = i;
        }

        @Override
        public void run() {
            activity.titleView.setText(resId);
        }
    }

    /**
     * Hides the empty panel and brings the content back.
     */
    public static final class EmptyViewClickListener implements View.OnClickListener {
        public final BaseActivity activity;

        public EmptyViewClickListener(BaseActivity baseActivity) {
            this.activity = baseActivity;
        }

        @Override
        public void onClick(View view) {
            activity.hideEmptyView();
        }
    }

    /**
     * activity is assigned after construction, in initViews. Going through onBackPressed lets a
     * subclass's back handling apply, unlike the back icon.
     */
    public static final class LeftContainerClickListener implements View.OnClickListener {
        public BaseActivity activity;

        @Override
        public void onClick(View view) {
            activity.onBackPressed();
        }
    }

    /**
     * The close icon finishes the activity directly.
     */
    public static final class CloseClickListener implements View.OnClickListener {
        public final BaseActivity activity;

        public CloseClickListener(BaseActivity baseActivity) {
            this.activity = baseActivity;
        }

        @Override
        public void onClick(View view) {
            activity.finish();
        }
    }
}
