package com.ixrovo.apcomponents;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrovo.support.ui.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

/**
 * {@link BaseActivity}
 * 自定义了Toolbar的基类
 */

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Nothing in this class assigns these views, so they are null until some setup step binds
     * them; using one earlier throws NullPointerException.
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
     * Starts true so the first connectivity callback is swallowed; that is usually the sticky
     * broadcast delivered at registration rather than a real change.
     */
    public boolean isFirstConnect = true;

    /**
     * The lint check is silenced, so the manifest must declare ACCESS_NETWORK_STATE or
     * getActiveNetworkInfo throws SecurityException. Final, so subclasses react through
     * onNetworkAvailable and showNetworkError.
     */
    @SuppressLint("MissingPermission")
    public final void onConnectivityChange(Context context, Intent intent) {

        if (context == null) {
            return;
        }
        if (intent == null) return;
        // The null checks run first so a null call does not use up this one-time skip.
        if (isFirstConnect) {
            isFirstConnect = false;
            return;
        }
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION == action) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no default network, and that takes
            // the same error path as an unavailable one.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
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
         * Weak so the registered receiver does not keep a finished activity alive; get() can
         * return null once the activity is collected.
         */
        public WeakReference<BaseActivity> baseActivityWeakReference;

        public ConnectionReceiver(BaseActivity baseActivity) {
            baseActivityWeakReference = new WeakReference<>(baseActivity);
        }

        @Override
        public native void onReceive(Context context, Intent intent);


    }

    /**
     * Stays null until assigned, so any cleanup has to check it first.
     */
    public BroadcastReceiver connectionReceiver = null;

    @Override
    public native void onCreate(Bundle savedInstanceState);


    @Override
    public native void setContentView(int layoutResID);


    public native int getTitleResId();

    public native int getLayoutId();

    @Override
    public native void setContentView(View view);

    /**
     * 初始化View
     */
    public native void initViews();

    @Override
    public native void setTitle(int titleId);

    @Override
    public native Resources getResources();

    /**
     * 重写系统title 设置
     *
     * @param text 标题名
     */
    public native void setTitleText(final String text);

    /**
     * 是否开启我们定制的TitleBar
     *
     * @param visibility show or hide
     */
    public native void setTitleBarVisible(boolean visibility);


    /**
     * 如果在规定的页面需要隐藏 titleBar,需要在代码中调用
     */
    public native void hideTitleBar();

    /**
     * 左边图标 图片展示无 点击事件
     *
     * @param resId 图片Id
     */
    public native void setLeftIconRes(int resId);

    /**
     * 左边图片点击事件
     */
    public native void setLeftClickListener(View.OnClickListener clickListener);

    /**
     * 左边图标展示 + 点击事件
     *
     * @param resId    图片Id
     * @param listener 点击事件监听
     */
    public native void showLeftIcon(int resId, View.OnClickListener listener);

    /**
     * 隐藏左边icon
     */
    public native void hideLeftIcon();

    /**
     * 空界面Layout Icon 图片设置
     */
    public native void setEmptyIconRes(int resId);

    /**
     * 右边文本展示 无点击事件
     *
     * @param txt 文本
     */
    public native void setRightText(String txt);

    /**
     * 右边按钮 文本+点击事件
     *
     * @param txt      按钮展示文本
     * @param listener 点击监听器
     * @param textSize 文本大小
     */
    public native void showRightButton(final String txt, final View.OnClickListener listener, final int textSize);

//-------------------------------------网络请求的包容性设计--------------------------------//

    /**
     * 展示加载网络请求 loading
     */
    public native void showLoading();

    /**
     * 重写加载loading
     */
    public native void setLoadingVisible(Boolean visible);

    /**
     * 关闭加载Dialog
     */
    public native void dismissLoading();

    /**
     * 网络恢复时的处理
     */

    public native void onNetworkAvailable();

    public native void showErrorButton(String message, View.OnClickListener listener, int textSize);

    /**
     * 展示重试按钮, 用户自定义方法For retry
     */
    public native void showRetryButton(String msg, View.OnClickListener clickListener);

    /**
     * 展示errorView
     */
    public native void showErrorView();

    /**
     * 关闭errorView
     */
    public native void hideErrorView();

    /**
     * 展示emptyView
     */
    public native void showEmptyView();

    /**
     * 处理网络异常
     */
    public native void showNetworkError();

    /**
     * 关闭EmptyView
     */
    public native void hideEmptyView();

    @Override
    public native void finish();

    /**
     * 设置TitleBar 标题颜色
     *
     * @param color 颜色
     */
    @Override
    public native void setTitleColor(int color);

    @Override
    public native void onDestroy();
}
