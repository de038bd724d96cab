/*
 * Hosts a SystemWebView as the weighted child of a vertical LinearLayout that becomes the
 * activity's content view. initAndLoad creates and configures the web view only on its first call,
 * rebuilds the layout every time, and then binds the subclass's getInstanceObject() to the web
 * view. onDestroy releases the web view after the base activity's teardown.
 */
package com.ixrovo.webview.h5core;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.ixrovo.support.util.PackageInfoUtil;
import com.ixrovo.apcomponents.BaseActivity;
import com.ixrovo.webview.R;
import com.ixrovo.webview.webviewcofigue.WbCustomConstants;
import com.valrato.utils.DirConstants;

/**
 * 提供基础布局。
 *
 */
public abstract class  HybridViewActivity extends BaseActivity{

	public Activity activity;
	public LinearLayout rootLayout;
	public  SystemWebView webView;

	/**
	 * Holds this activity, so createViews can use activity as its Context and content-view target.
	 */
	public HybridViewActivity()
	{
		activity = this;
	}

	public void createViews() {
		Log.d("HybridViewActivity","createViews");
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		// The root layout's minimum size is set to the default display's full width and height.
		int width = display.getWidth();
		int height = display.getHeight();

		rootLayout = new LinearLayout(activity);
		rootLayout.setMinimumHeight(height);
		rootLayout.setMinimumWidth(width);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 0.0F));


		// Set the app view.必须要有ID。
		webView.setId(R.id.customwebview);
		// A weight of 1 gives the web view all the space left in the vertical layout.
		webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0F));
		ViewParent viewParent = webView.getParent();
		// A view may have only one parent, and addView throws IllegalStateException otherwise. A
		// repeat initAndLoad builds a new rootLayout while the web view still sits in the old one,
		// so it is detached first.
		if ((viewParent != null) && (viewParent != rootLayout)) {
			Log.d("HybridViewActivity", "removing appView from existing parent");
			((ViewGroup) viewParent).removeView(webView);
		}

		rootLayout.addView(webView);
		// 设置为界面的内容视图。
		activity.setContentView(rootLayout);
	}

	/**
	 * Turns on JavaScript, file access and DOM storage, wide-viewport overview layout, pinch zoom
	 * without on-screen controls, autoplay without a user gesture from API 17, and the app cache
	 * under DirConstants.cacheDir.
	 */
	public final void InitWebSettings()
	{
		WebSettings settings = webView.getSettings();
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);//设置可使用localStorage
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// The user agent becomes the default string, then USER_AGENT_SUFFIX, then the app version
		// name. initAndLoad calls this only when it creates a new web view, so the suffix is not
		// appended twice.
		settings.setUserAgentString(settings.getUserAgentString() + WbCustomConstants.USER_AGENT_SUFFIX + PackageInfoUtil.getVersionName(this));
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		if (Build.VERSION.SDK_INT > 11)
			settings.setDisplayZoomControls(false);
		if (Build.VERSION.SDK_INT >= 17)
			settings.setMediaPlaybackRequiresUserGesture(false);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(DirConstants.cacheDir);
	}

	/**
	 * Subclasses can override this factory to supply their own SystemWebView.
	 */
	public SystemWebView createWebView() {
		return new SystemWebView(this);
	}

	public  void initAndLoad() {
		// The web view and its settings are created only once; later calls reuse the existing
		// view.
		if(webView == null) {
			webView = createWebView();
			this.InitWebSettings();
		}

		// createViews dereferences webView, so the creation step above must run first.
		this.createViews();
		// 清除之前绑定的对应关系
		webView.clearInterface();
		// 先设置并关联
		webView.setInterface(getInstanceObject());
	}

	/**
	 * Supplies the object that the web view is bound to at the end of initAndLoad.
	 */
	abstract public InstanceObjectInterface getInstanceObject();

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.d("HybridViewActivity","onDestroy");
		// The web view is destroyed only if initAndLoad created one.
		if(null != webView)
		{
			webView.destroyWebView();
		}
	}




}
