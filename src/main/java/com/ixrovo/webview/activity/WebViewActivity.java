/*
 * Hosts a hybrid web page and connects it to native features such as top-bar control, the back
 * key, image picking and upload, image saving, video calls, token renewal and scheme routing.
 * onCreate reads intent extras, builds the controller, video client, camera popup, URL model and
 * cookie helper, then attaches the chrome and web view clients and loads the URL after a short
 * delay. Calls coming from the page post Messages to the shared handler, and handleMessage does
 * the matching UI work. Results go back to the page by loading javascript: URLs that call
 * jsOnMessage, pajkOnMessage or pajkCallBackMessage. File-chooser results come back through
 * onActivityResult and are handed to whichever of the two pending ValueCallbacks is waiting.
 */
package com.ixrovo.webview.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.framework.bricks.PajkStatusBar;
import com.framework.bricks.rxjava.RxSchedulersHelper;
import com.framework.bricks.upload.ImNetManager;
import com.framework.bricks.upload.UploadServiceWrapper;
import com.ixrovo.androidtools.NoLeakHandler;
import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.SyncApiRequest;
import com.ixrovo.cameraphontopop.CameraPop;
import com.ixrovo.cameraphontopop.OpenType;
import com.ixrovo.cameraphontopop.OperateOptions;
import com.ixrovo.cameraphontopop.wrapimpl.ISelectPhotosPop;
import com.ixrovo.cameraphontopop.wrapimpl.OnSelectFileListener;
import com.ixrovo.mobileapi.HttpsUrlTools;
import com.ixrovo.module.videocall.SystemVideoCallClient;
import com.ixrovo.moduleshare.ShareWxoiceWrap;
import com.ixrovo.schemerouter.SchemeRegister;
import com.ixrovo.support.logger.PajkLogger;
import com.ixrovo.support.permission.OnPermissionResultListener;
import com.ixrovo.support.permission.PermissionChecker;
import com.ixrovo.support.permission.PermissionHelper;
import com.ixrovo.support.util.DisplayUtil;
import com.ixrovo.support.util.EncodeUtil;
import com.ixrovo.webview.R;
import com.ixrovo.webview.h5core.CookieUtil;
import com.ixrovo.webview.h5core.CordovaMenuItemList;
import com.ixrovo.webview.h5core.HybridViewActivity;
import com.ixrovo.webview.h5core.IceCreamCordovaWebViewClient;
import com.ixrovo.webview.h5core.InstanceObjectInterface;
import com.ixrovo.webview.h5core.JsUtils;
import com.ixrovo.webview.h5core.RealFilePathUtil;
import com.ixrovo.webview.h5core.SystemChromeClient;
import com.ixrovo.webview.h5core.UrlModel;
import com.ixrovo.webview.h5core.UrlUtil;
import com.ixrovo.webview.h5core.WebActControl;
import com.ixrovo.webview.util.ImgUtils;
import com.ixrovo.support.ui.util.ToastUtil;
import com.valrato.utils.DirConstants;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends HybridViewActivity implements
        InstanceObjectInterface,
        NoLeakHandler.HandlerCallback {

    /**
     * Raw JSON string last received through the H5_UPLOAD_IMG message; startCamera passes it on to
     * the camera options.
     */
    public String publicInfo;
    /**
     * Evaluated per instance, so a subclass logs under its own simple class name.
     */
    public String logTag = getClass().getSimpleName();
    public PopupWindow popupWindow;
    /**
     * Filled from the intent extra with a default of true; when true, onCreate may route to login
     * and finish before anything is loaded.
     */
    public boolean withUserStatus = false;
    /**
     * Only the exact value "show" keeps the top bar; any other value, including null, makes
     * updateTopBar hide it.
     */
    public String topBarStatus = "";
    public String title;
    public String domain;
    public String topBarRightText;
    public WebActControl actControl;
    public SystemVideoCallClient videoCallClient;
    public IceCreamCordovaWebViewClient webViewClient;
    public String webUrl;
    public CordovaMenuItemList menuItems;
    public ImageView rightImageView;
    public UrlModel urlModel = new UrlModel();
    public SystemChromeClient chromeClient;
    /**
     * Gate for sendJsPermissionResult; initWebComponents and onNewIntent set it to true.
     */
    public boolean jsReady = true;
    public CookieUtil cookieUtil;
    /**
     * Pending single-file chooser callback, answered and cleared for request codes 2 and 5 so each
     * request gets one reply.
     */
    public ValueCallback<Uri> fileCallback;
    /**
     * Pending multi-file chooser callback, answered and cleared for request codes 3 and 6.
     */
    public ValueCallback<Uri[]> filesCallback;
    public CameraPop cameraPop;
    /**
     * Set by the chrome client's file-selected listener and handed back unchanged for the camera
     * request codes 5 and 6.
     */
    public Uri cameraUri;
    /**
     * dispose sets this to true and reload sets it to false; when true, updateTopBarState hides
     * the title bar whatever hideTopBar says.
     */
    public boolean fullScreen = false;
    public boolean hideTopBar = false;
    /**
     * Boxed so it stays null until H5_UPLOAD_IMG parses a value; only Boolean.TRUE picks the
     * public upload path, and null or false picks the tfs path.
     */
    public Boolean isPublic;
    /**
     * When true, the back key calls pajkGoBack() in the page instead of walking WebView history;
     * onNewIntent resets it to false.
     */
    public boolean jsHandlesBack = false;
    /**
     * True suppresses the jsOnReshow call on the next onResume; onResume clears it every time, so
     * the first resume after onCreate or onNewIntent never notifies the page.
     */
    public boolean skipReshow = true;
    /**
     * Target of every Message.obtain in this class; each message ends up in handleMessage through
     * the HandlerCallback interface.
     */
    public NoLeakHandler handler = new NoLeakHandler(this);
    public String[] storagePermissions = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Shows the loading view and uploads the local file; a non-empty result posts
     * UPLOAD_IMG_SUCCESS, which handleMessage turns into sendImageResult(0, data), and a failure
     * posts UPLOAD_IMG_FAIL, which becomes sendImageResult(-1, null).
     */
    public final void uploadTfsImage(final String uri) {
        showLoading();
        //图片上传用了tfs的上传方式
        ImNetManager.getInstance().tfsUploadImageFile(uri).compose(RxSchedulersHelper
                .applySchedulers()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String data) throws Exception {
                dismissLoading();
                // An empty upload result only dismisses the loading view; no message is posted, so
                // the page receives no reply at all.
                if (!TextUtils.isEmpty(data)) {
                    Message.obtain(handler, WebActControl.UPLOAD_IMG_SUCCESS, data).sendToTarget();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoading();
                Message.obtain(handler, WebActControl.UPLOAD_IMG_FAIL, throwable.getMessage()).sendToTarget();
                throwable.printStackTrace();
            }
        });

    }

    @Override
    public void setBooleanFlag(Boolean enabled) {
        jsHandlesBack = enabled;
    }

    @Override
    public void dispose() {
        fullScreen = true;
        Message.obtain(handler, WebActControl.SHOW_BACK_VIEW).sendToTarget();
    }

    @Override
    public void closePage(int settings) {
        switch (settings) {
            case 1:
                // 定时 1s
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may already be finishing by the time the delayed runnable
                        // runs, so it is closed only once.
                        if (!isFinishing()) {
                            closeActivity();
                        }
                    }
                }, 1000);
                break;
            case 2:
                // 仅在子类中关闭
                if (!getClass().getSimpleName().equalsIgnoreCase(WebViewActivity.class
                        .getSimpleName())) {
                    closeActivity();
                }
                break;
            case 0:
                // 直接关闭webview 界面
                closeActivity();
                break;
            default:
                // 直接关闭webview 界面
                closeActivity();
                break;
        }
    }

    @Override
    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            closeActivity();
        }
    }

    @Override
    public void reload() {
        fullScreen = false;
        Message.obtain(handler, WebActControl.SHOW_BACK_VIEW).sendToTarget();
    }

    @Override
    public void clearHistory() {
        hideTopBar = true;
        Message.obtain(handler, WebActControl.SHOW_BACK_VIEW).sendToTarget();
    }

    /**
     * When the API config reports that login is needed, it routes to the login scheme and returns
     * true so onCreate can finish; otherwise it returns false and does nothing.
     */
    public final boolean redirectToLoginIfNeeded() {
        if (MobileApiConfig.GetInstant().needLogin()) {
            SchemeRegister.getInstance().route(null, WebViewActivity.this, "jkexdoc://global_login_user");
            return true;
        }
        return false;
    }

    public final void loadCurrentUrl() {
        if (!TextUtils.isEmpty(getCurrentUrl())) {
            if (HttpsUrlTools.isHttpUrl(getCurrentUrl()) || getCurrentUrl().startsWith("file://")) {
                syncCookies(getCurrentUrl());
                webView.loadUrlIfAllowed(getCurrentUrl());
            } else {
                String https = "http://" + getCurrentUrl();
                webView.loadUrlIfAllowed(HttpsUrlTools.toHttps(https));
            }
        }
    }

    @Override
    public void loadPage(final String url, boolean isWeiMsg) {
        if (isWeiMsg) {
            saveImageWithPermission(url);
        } else {
            ImgUtils.callBack(false, webView);
        }
    }

    /**
     * The title bar follows fullScreen first and hideTopBar second, while the support action bar
     * follows hideTopBar alone; the status bar colour, the empty icon and the left back handler
     * are set only when the bar is shown.
     */
    public void updateTopBarState() {
        if (fullScreen) {
            hideTitleBar();
        } else {
            setTitleBarVisible(!hideTopBar);
        }
        if (hideTopBar) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().show();
            }
            PajkStatusBar.setStatusBarColor(getWindow(),getColor(R.color.color_white));
            PajkStatusBar.setLightMode(getWindow());
            setEmptyIconRes(R.color.color_white);
            // The left icon runs the same back logic as the hardware back key, so page-handled
            // back and history navigation apply to it too.
            setLeftClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
        }
    }

    public final void renewToken() {
        // handleMessage maps the RENEW_TOKEN_OK and RENEW_TOKEN_KO messages to
        // sendJsPermissionResult(true/false).
        actControl.doRenewToken();
    }

    @Override
    public void finish() {
        super.finish();
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
    }

    /**
     * Does nothing without a video client. The call result goes to the page through jsOnMessage as
     * an object whose action is the string "5" and whose data.result holds the content, e.g.
     * content "ended" gives data {"result":"ended"}.
     */
    public void startVideoCall(Context ctx, String number) {
        if (videoCallClient != null) {
            videoCallClient.startCall(ctx, number, new SystemVideoCallClient.OnVideoCallListener() {
                @Override
                public void onCallResult(int action, String content) {
                    if (webView != null) {
                        JSONObject cmd = new JSONObject();
                        try {
                            cmd.put("action", "5");
                            JSONObject data = new JSONObject();
                            data.put("result", content);
                            cmd.put("data", data);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        JsUtils.callJs(webView, "jsOnMessage", cmd.toString());
                    }
                }
            });
        }
    }


    /**
     * Request codes 2 (single pick) and 5 (single camera) answer fileCallback; 3 (multi pick) and
     * 6 (multi camera) answer filesCallback; any other code goes to the camera popup. Early
     * returns and cancel branches leave without calling super; the other paths reach the super
     * call at the end.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri image;
        switch (requestCode) {
            case 2: {
                if (fileCallback == null) {
                    return;
                }
                if (resultCode == RESULT_OK) {

                    if (intent == null || resultCode != RESULT_OK) {
                        image = null;
                    } else {
                        image = intent.getData();
                    }

                    if (image != null) {
                        String absolulteFilePath = RealFilePathUtil.getPath(activity, image);
                        // A path containing Chinese characters is copied under papdDir/uploadimg/
                        // with a fixed name after that folder is emptied, e.g. ".../照片.png"
                        // becomes papdDir/uploadimg/uploadimg.png.
                        if (RealFilePathUtil.containsChinese(absolulteFilePath)) {
                            String urlPhotos = DirConstants.papdDir + "uploadimg" + File.separator;
                            RealFilePathUtil.clearDirectory(this, DirConstants.papdDir + "uploadimg");
                            try {
                                RealFilePathUtil.copyFile(absolulteFilePath, urlPhotos, "uploadimg" + absolulteFilePath.substring(absolulteFilePath.lastIndexOf(".")));
                                image = Uri.fromFile(new File(urlPhotos + "uploadimg" + absolulteFilePath.substring(absolulteFilePath.lastIndexOf("."))));
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A failed copy answers the page with null rather than the
                                // original Uri.
                                image = null;
                            }
                        } else {
                            File avaterFile = new File(absolulteFilePath);
                            if (avaterFile.isFile() && avaterFile.exists()) {
                                image = Uri.fromFile(new File(absolulteFilePath));
                            }
                        }
                    }
                    fileCallback.onReceiveValue(image);
                    // Cleared after answering, so a later result for the same code hits the null
                    // check and returns.
                    fileCallback = null;
                } else {
                    if (fileCallback != null) {
                        fileCallback.onReceiveValue(null);
                        fileCallback = null;
                    }
                    return;
                }
                break;
            }
            case 5: {
                if (fileCallback == null) {
                    return;
                }
                if (resultCode == RESULT_OK) {
                    // The Uri came from the chrome client's file-selected listener when the
                    // capture began, so the result intent itself is not read.
                    fileCallback.onReceiveValue(cameraUri);
                    fileCallback = null;
                } else {
                    if (fileCallback != null) {
                        fileCallback.onReceiveValue(null);
                        fileCallback = null;
                    }
                    return;
                }
                break;
            }
            case 3: {
                if (filesCallback == null) {
                    return;
                }
                if (resultCode != RESULT_CANCELED) {
                    // parseResult reads single or multiple Uris from the intent; any result other
                    // than cancel is parsed this way.
                    Uri[] images = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                    if (images != null) {
                        boolean isMatch = false;
                        Uri[] imgsUri = new Uri[images.length];
                        String urlPhotos = DirConstants.papdDir + "uploadimg" + File.separator;
                        // If any pick is the fixed papdDir/uploadimg/uploadimg.jpg copy, the
                        // folder is left alone so that file is not deleted before it is returned.
                        for (int i = 0; i < images.length; i++) {
                            if (RealFilePathUtil.getPath(activity, images[i]).equals(urlPhotos + "uploadimg.jpg")) {
                                isMatch = true;
                                break;
                            }
                        }
                        if (!isMatch) {
                            RealFilePathUtil.clearDirectory(this, DirConstants.papdDir + "uploadimg");
                        }
                        String urlImage;
                        // Builds a result slot for each pick in order; picks that cannot be
                        // resolved to an existing file and do not need copying leave their slot
                        // null.
                        for (int i = 0; i < images.length; i++) {
                            urlImage = RealFilePathUtil.getPath(activity, images[i]);
                            if (RealFilePathUtil.containsChinese(urlImage)) {
                                try {
                                    RealFilePathUtil.copyFile(urlImage, urlPhotos, "uploadimg" + urlImage.substring(urlImage.lastIndexOf(".")));
                                    imgsUri[i] = Uri.fromFile(new File(urlPhotos + "uploadimg" + urlImage.substring(urlImage.lastIndexOf("."))));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                File avaterFile = new File(urlImage);
                                if (avaterFile.isFile() && avaterFile.exists()) {
                                    imgsUri[i] = Uri.fromFile(new File(urlImage));
                                }
                            }

                        }
                        if (imgsUri.length != 0) {
                            filesCallback.onReceiveValue(imgsUri);
                        }
                        filesCallback = null;
                    } else {
                        filesCallback.onReceiveValue(null);
                        filesCallback = null;
                    }
                } else {

                    if (filesCallback != null) {
                        filesCallback.onReceiveValue(null);
                        filesCallback = null;
                    }
                    return;
                }
                break;
            }
            case 6:
                if (filesCallback == null) {
                    return;
                }
                if (resultCode != RESULT_CANCELED) {
                    // Any non-cancel result returns the camera Uri as a one-element array.
                    filesCallback.onReceiveValue(new Uri[]{cameraUri});
                    filesCallback = null;
                } else {
                    if (filesCallback != null) {
                        filesCallback.onReceiveValue(null);
                        filesCallback = null;
                    }
                    return;
                }
                break;
            default: {
                if (cameraPop != null) {
                    // The camera popup handles the requests it started itself; its selected file
                    // then arrives in onSelectFile inside initCameraPop.
                    cameraPop.onActivityResult(requestCode, resultCode, intent);
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Sends {"action":8,"type":10,"data":{"code":code,"img":data}} to jsOnMessage, leaving out img
     * when data is empty; e.g. failure gives data {"code":-1}. Nothing is sent until the WebView
     * reports a non-empty URL.
     */
    public final void sendImageResult(int code, String data) {
        if (getCurrentUrl() != null && !TextUtils.isEmpty(webView.getUrl())) {
            JSONObject cmd = new JSONObject();
            try {
                cmd.put("action", 8);
                cmd.put("type", 10);
                JSONObject dd = new JSONObject();
                if (!TextUtils.isEmpty(data)) {
                    dd.put("img", data);
                }
                dd.put("code", code);
                cmd.put("data", dd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String c = cmd.toString();
            webView.loadUrl(String.format("javascript:jsOnMessage(%s);", c));
        }
    }

    @Override
    public void onBackPressed() {
        if (videoCallClient != null && videoCallClient.isInCall()) {
            return;
        }
        if (webView != null) {
            JsUtils.callJs(webView,"window.jsOnBack","");
        }
        if (hideTopBar) {
            return;
        }
        try {
            hideErrorView();
            if (jsHandlesBack) {
                callJsGoBack();
                return;
            } else if (webView.canGoBack()) {
                webView.goBack();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PajkLogger.info(logTag, "onCreate");
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            PajkLogger.info(logTag, "FLAG_ACTIVITY_BROUGHT_TO_FRONT");
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        readIntentExtras();

        // login check.
        if (withUserStatus && redirectToLoginIfNeeded()) {
            finish();
            return;
        }
        // initWebComponents always returns true here, so this block always runs once the login
        // check passes.
        if (this.initWebComponents()) {
            super.initAndLoad();
            setupWebClients();
            updateTopBar();
            showLoading();
            // The first load waits 200 ms after the clients are attached and is skipped if the
            // activity is already finishing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        loadCurrentUrl();
                    }
                }
            }, 200);
        }
        // Reads the native_back_button_color query parameter from the launch URL; only the value
        // "1" switches to the white back arrow.
        String webBackButtonColor_ = UrlUtil.getQueryParam(webUrl, "native_back_button_color");
        if (!TextUtils.isEmpty(webBackButtonColor_) && webBackButtonColor_.equals("1")) {
            setLeftIconRes(R.drawable.arrow_back_white);
        }
    }

    @Override
    public void onDestroy() {
        PajkLogger.info(logTag, "onDestroy");
        if (videoCallClient != null && videoCallClient.isInCall()) {
            videoCallClient.endCall(this);
        }
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        setIntent(intent);
        super.onNewIntent(intent);
        PajkLogger.info(logTag, "onNewIntent");
        skipReshow = true;
        readIntentExtras();
        updateTopBar();
        // The camera popup is created only when absent, so this call keeps the existing one while
        // replacing the controller and video client.
        initWebComponents();
        jsReady = true;
        jsHandlesBack = false;

        cookieUtil = new CookieUtil(this, domain);
        webView.setVisibility(View.VISIBLE);
        if (webUrl != null && !TextUtils.isEmpty(webUrl)) {
            urlModel.setUrl(webUrl);
            syncCookies(getCurrentUrl());
            webView.loadUrlIfAllowed(getCurrentUrl());
        }
    }

    @Override
    public void onPause() {
        PajkLogger.info(logTag, "onPause");
        if (webView != null) {
            webView.onPause();
            JsUtils.callJs(webView,"window.jsPaused","");
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        PajkLogger.info(logTag, "onResume");
        super.onResume();
        try {
            if (webView == null) {
                return;
            }
            webView.onResume();
            if (getCurrentUrl() != null && !TextUtils.isEmpty(webView.getUrl()) && !skipReshow) {
                JsUtils.callJs(webView,"window.jsOnReshow","");
            }
        } catch (Exception e) {
        }
        skipReshow = false;
        updateTopBar();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public InstanceObjectInterface getInstanceObject() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setBarMode(int mode) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("code", mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = cmd.toString();
        String encoded = EncodeUtil.encodeUtf8(jsonData);
        SchemeRegister.getInstance().route(null, getApplicationContext(), "jkexdoc://global_logout_user?content=" + encoded);
    }

    @Override
    public void setTitle3(String jsonData) {
        Message.obtain(handler, WebActControl.H5_UPLOAD_IMG, jsonData).sendToTarget();
    }

    @Override
    public void callHandler(String data) {
        setRightText(data);
    }

    //刷新
    @Override
    public void refresh() {
        renewToken();
    }

    @Override
    public void setLoading(boolean data) {
        JSONObject object = new JSONObject();
        try {
            object.put("isPublic", data);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        Message.obtain(handler, WebActControl.H5_UPLOAD_IMG, object.toString()).sendToTarget();
    }

    @Override
    public void hideLoading() {
        Message.obtain(handler, WebActControl.DO_HIDE_NAVIGATION_MENU_ICON).sendToTarget();
    }

    @Override
    public void callbackWithResult(String id, JSONObject result, int err) {
        if (webView == null || TextUtils.isEmpty(id)) return;
        webView.loadUrl("javascript:pajkCallBackMessage(" + toJsCallbackId(id) + "," + result + "," + err + ");");
    }

    /**
     * Numeric ids such as "12" or "-3.5" go into the script bare; anything else, e.g. cb1, is
     * turned into the quoted JavaScript string "cb1".
     */
    private static String toJsCallbackId(String id) {
        if (id.matches("-?\\d+(\\.\\d+)?")) {
            return id;
        }
        return JSONObject.quote(id);
    }

    public void closeVideoCall(Context ctx) {
        if (videoCallClient != null) {
            videoCallClient.endCall(ctx);
        }
    }

    public final String getCurrentUrl() {
        // Returns "" when there is no URL model; otherwise it returns whatever the shared model
        // currently holds.
        return urlModel == null ? "" : urlModel.getUrl();
    }

    /**
     * With storage permission the image is saved at once; otherwise permission is requested, a
     * grant saves the image, and the result callback reports failure to the page through
     * loadPage("", false).
     */
    public final void saveImageWithPermission(final String url) {
        if (PermissionChecker.hasStoragePermission(this)) {
            saveImage(url);
        } else {
            PermissionHelper.Builder builder = new PermissionHelper.Builder();
            builder.setPermissions(storagePermissions);
            builder.request(activity, new OnPermissionResultListener() {
                            @Override
                            public void onPermissionResult(boolean isGranted, String[] permissions) {
                                loadPage("", false);
                            }

                            @Override
                            public void onPermissionGranted(String[] permissions) {
                                saveImage(url);
                            }
                        }, true, true);
        }
    }

    public void saveImage(String url) {
        ImgUtils.saveImageToGallery(this, url, webView);
    }


    /**
     * Does nothing while jsReady is false. When allowed, it syncs cookies for the current URL and
     * sends code "0"; when denied it sends code "-1", both as action 1 to jsOnMessage.
     */
    public final void sendJsPermissionResult(boolean isAllow) {
        if (!jsReady) {
            return;
        }
        if (webView != null) {
            if (isAllow) {
                // Only re-syncs cookies for the current URL; the page itself is not reloaded.
                reloadCurrentUrl();
                webView.loadUrl("javascript:jsOnMessage({\"action\": 1 , \"data\": { \"code\":\"0\"}});");
            } else {
                webView.loadUrl("javascript:jsOnMessage({\"action\": 1 , \"data\": { \"code\":\"-1\"}});");
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs before every case, so any message, even one with nothing to do, clears the loading
        // view.
        dismissLoading();
        switch (msg.what) {
            default:
                break;
            // Message code 1 carries a String to show as a toast.
            case 1:
                ToastUtil.show(WebViewActivity.this, (String) msg.obj);
                break;
            case WebActControl.H5_SAVE_IMG_SUCCESS: {
                sendPajkMessage(0);
                break;
            }
            case WebActControl.H5_SAVE_IMG_FAIL: {
                sendPajkMessage(-1);
                break;
            }
            case WebActControl.LOAD_WEBTK_KO:
                // Loads the current URL without a cookie sync, unlike LOAD_WEBTK_OK below, which
                // syncs first.
                webView.loadUrl(getCurrentUrl());
                break;
            case WebActControl.RENEW_TOKEN_KO:
                sendJsPermissionResult(false);
                break;
            case WebActControl.RENEW_TOKEN_OK:
                sendJsPermissionResult(true);
                break;
            case WebActControl.DO_RENEW_TOKEN:
                renewToken();
                break;
            case WebActControl.TIMEOUT_ERROR:
                // A timeout with progress under 20 and no current URL also posts SCHEME_URL with a
                // null object, which the SCHEME_URL case ignores because it is not a String.
                if (webView.getProgress() < 20) {
                    if (TextUtils.isEmpty(getCurrentUrl())) {
                        Message.obtain(handler, WebActControl.SCHEME_URL, null).sendToTarget();
                    }
                    showRetryButton(getString(R.string.apcomponents_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!TextUtils.isEmpty(getCurrentUrl())) {
                                hideErrorView();
                                showLoading();
                                reloadWebView();
                            }
                        }
                    });
                }
                // This retry button is set for every timeout, whatever the progress; tapping it
                // reloads with a cookie sync only when a current URL exists.
                showRetryButton(getString(R.string.apcomponents_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!TextUtils.isEmpty(getCurrentUrl())) {
                            hideErrorView();
                            showLoading();
                            reloadWebView();
                        }
                    }
                });
                break;
            case WebActControl.LOAD_WEBURL: {
                // Opens a fresh instance with only web_url set, so it defaults to requiring the
                // login check and, with topbar_status absent, starts with a hidden top bar.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("web_url", (String) msg.obj);
                startActivity(intent);
                break;
            }
            case WebActControl.LOAD_WEBTK_OK:
                syncCookies(getCurrentUrl());
                webView.loadUrl(getCurrentUrl());
                break;
            case WebActControl.TC_URL: {
                Map<String, String> map = new HashMap<String, String>();
                if (msg.obj instanceof String) {
                    map.put("超时", (String) msg.obj);
                } else {
                    map.put("错误", getCurrentUrl());
                }
                break;
            }
            case WebActControl.SCHEME_URL:
                if (msg.obj instanceof String) {
                    // Only String payloads are routed; the WebView is passed along with the
                    // scheme.
                    SchemeRegister.getInstance().route(webView, this, (String) msg.obj);
                }
                break;
            case WebActControl.DO_SHOW_NAVIGATION_MENU_ICON:
                if (rightImageView != null) {
                    rightImageView.setVisibility(View.VISIBLE);
                }
                break;
            case WebActControl.DO_HIDE_NAVIGATION_MENU_ICON:
                if (rightImageView != null) {
                    rightImageView.setVisibility(View.GONE);
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case WebActControl.UPLOAD_IMG_FAIL: {
                sendImageResult(-1, null);
                break;
            }
            case WebActControl.UPLOAD_IMG_SUCCESS: {
                sendImageResult(0, (String) msg.obj);
                break;
            }
            case WebActControl.H5_UPLOAD_IMG: {
                // optBoolean gives false when isPublic is missing. A null payload or invalid JSON
                // keeps the earlier isPublic and publicInfo, and the picker opens either way.
                if (msg.obj != null) {
                    try {
                        JSONObject object = new JSONObject((String) msg.obj);
                        isPublic = object.optBoolean("isPublic");
                        publicInfo = (String) msg.obj;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // cameraPop is created in initCameraPop during onCreate and onNewIntent, so it
                // exists by the time this message arrives.
                cameraPop.show(webView);
                break;
            }
            case WebActControl.H5_SAVE_IMG: {
                if (msg.obj != null) {
                    final String imgUrl = (String) msg.obj;
                    if (!TextUtils.isEmpty(imgUrl)) {
                        // The download and file probing run on a new thread; success or failure is
                        // posted back to the handler, which replies through sendPajkMessage.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Uri uri;
                                String downloadPath;
                                // fName keeps the leading slash, e.g. ".../img/pic.png" gives
                                // "/pic.png", which is why it can be appended straight after
                                // "Camera"; a name with no dot gets ".jpg" added.
                                String fName = imgUrl.substring(imgUrl.lastIndexOf("/"));
                                int lastIndex = fName.lastIndexOf(".");
                                int index = 0;
                                if (lastIndex == -1) {
                                    downloadPath = fName + ".jpg";
                                } else if (lastIndex != -1) {
                                    downloadPath = fName;
                                } else {
                                    downloadPath = null;
                                }
                                File file = null;
                                // 在 DCIM/Camera 下找一个未被占用的文件名
                                for (int i = 0; i < Integer.MAX_VALUE; i++) {
                                    File destinationFolder;
                                    // From API 30 (R) the app-specific external DCIM folder is
                                    // used; below that, the shared public DCIM folder.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        destinationFolder = activity.getExternalFilesDir(Environment.DIRECTORY_DCIM);
                                    } else {
                                        destinationFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                                    }
                                    file = new File(destinationFolder.getAbsolutePath() + File.separator + "Camera" + downloadPath);
                                    if (!file.isFile() || !file.exists()) {
                                        break;
                                    } else if (lastIndex == -1 && i == index) {
                                        downloadPath = fName + ".jpg";
                                    } else if (lastIndex == -1 && i != index) {
                                        downloadPath = fName + "_" + (i + 1) + ".jpg";
                                    } else if (lastIndex != -1) {
                                        if (i == index) {
                                            downloadPath = fName;
                                        } else {
                                            downloadPath = fName.substring(index, lastIndex) + "_" + (i + 1) + fName.substring(lastIndex);
                                        }
                                    }
                                }
                                // The user token is URL-encoded and appended as the _tk query
                                // parameter; a return value of 0 counts as failure and any other
                                // value as success.
                                long value = SyncApiRequest.downloadToFile(imgUrl + "?_tk=" + URLEncoder.encode(MobileApiConfig.GetInstant().getUserToken()), null, file);
                                if (value != 0) {
                                    Message.obtain(handler, WebActControl.H5_SAVE_IMG_SUCCESS).sendToTarget();
                                } else {
                                    Message.obtain(handler, WebActControl.H5_SAVE_IMG_FAIL).sendToTarget();
                                }
                                uri = Uri.fromFile(file);
                                // The media scan broadcast and the folder scan run whether or not
                                // the download succeeded.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                                sendBroadcast(intent);
                                File destinationFolder;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    destinationFolder = activity.getExternalFilesDir(Environment.DIRECTORY_DCIM);
                                } else {
                                    destinationFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                                }
                                MediaScannerConnection.scanFile(getActivity(), new String[]{destinationFolder.getAbsolutePath() + File.separator + "Camera" + File.separator}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });

                            }
                        }).start();
                    } else {
                        Message.obtain(handler, WebActControl.H5_SAVE_IMG_FAIL).sendToTarget();
                    }
                }
                break;
            }
            case WebActControl.SHOW_BACK_VIEW: {
                // Every message that changes fullScreen or hideTopBar goes through here, so the
                // bar is redrawn from the handler.
                updateTopBarState();
                break;
            }
        }
    }

    /**
     * Sends {"action":3,"type":1,"data":{"code":code}} to pajkOnMessage; image saving uses 0 for
     * success and -1 for failure. Nothing is sent before the WebView has a URL.
     */
    public final void sendPajkMessage(int code) {
        if (getCurrentUrl() != null && !TextUtils.isEmpty(webView.getUrl())) {
            JSONObject cmd = new JSONObject();
            try {
                cmd.put("action", 3);
                cmd.put("type", 1);
                JSONObject dd = new JSONObject();
                dd.put("code", code);
                cmd.put("data", dd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String c = cmd.toString();
            webView.loadUrl(String.format("javascript:pajkOnMessage(%s);", c));
        }
    }

    public final void callJsGoBack() {
        // Hands back navigation to the page's own pajkGoBack function.
        if (webView != null) {
            webView.loadUrl("javascript:pajkGoBack();");
        }
    }

    @Override
    public void sendMessage(String data) throws JSONException {
        if (data == null) {
            return;
        }
        menuItems = CordovaMenuItemList.fromJsonString(data);
        //是否需要显示导航栏右部的按钮
        if (menuItems != null && menuItems.menuItems.size() > 0) {
            Message.obtain(handler, WebActControl.DO_SHOW_NAVIGATION_MENU_ICON).sendToTarget();
        }
    }

    /**
     * Reads web_url (trimmed), domain, title, with_userstatus_for_weburl (default true),
     * topbar_status and topbar_right_text; absent string extras come back as null. A failure while
     * reading the URL or domain resets that field to "", while the last block keeps whatever it
     * read before failing.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        try {
            webUrl = intent.getStringExtra("web_url");
            if (!TextUtils.isEmpty(webUrl)) {
                webUrl = webUrl.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
            webUrl = "";
        }
        try {
            domain = intent.getStringExtra("domain");
        } catch (Exception e) {
            e.printStackTrace();
            domain = "";
        }
        try {
            title = intent.getStringExtra("title");
            withUserStatus = intent.getBooleanExtra("with_userstatus_for_weburl", true);
            topBarStatus = intent.getStringExtra("topbar_status");
            // The value of this extra is read and discarded.
            intent.getStringExtra("topbar_title_status");
            topBarRightText = intent.getStringExtra("topbar_right_text");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from both onCreate and onNewIntent. It replaces the controller, video client and
     * cookie helper each time, points the shared URL model at webUrl and always returns true.
     */
    public final boolean initWebComponents() {
        // action control
        actControl = new WebActControl(this, handler);
        // video call
        videoCallClient = new SystemVideoCallClient();
        videoCallClient.init(this);

        // 拍照，照片选择处理
        initCameraPop();

        // url model
        urlModel.setUrl(webUrl);
        //cookie
        cookieUtil = new CookieUtil(this, domain);
        jsReady = true;
        return true;
    }

    /**
     * Creates the popup only once. Gallery and camera both start it with the right open type, and
     * the camera also carries publicInfo. A selected file with an empty path is ignored; otherwise
     * it goes to the public upload only when isPublic is TRUE and to the tfs upload when it is
     * null or false.
     */
    public final void initCameraPop() {
        if (cameraPop == null) {
            cameraPop = new CameraPop(this, new ISelectPhotosPop() {
                @Override
                public void startSelect(OperateOptions options) {
                    //选择图片
                    options.setOpenType(OpenType.OPEN_GALLERY);
                    cameraPop.start();
                }

                @Override
                public void startCamera(OperateOptions options) {
                    //相机拍摄
                    options.setOpenType(OpenType.OPEN_CAMERA);
                    options.setPublicInfo(publicInfo);
                    cameraPop.start();

                }

                @Override
                public void close() {

                }
            }, new OnSelectFileListener() {
                @Override
                public void onSelectFile(String uri) {
                    if (TextUtils.isEmpty(uri)) {
                        return;
                    }
                    if (!Boolean.TRUE.equals(isPublic)) {
                        uploadTfsImage(uri);
                    } else {
                        uploadPublicImage(uri);
                    }
                }
            });
        }
    }

    /**
     * Unlike uploadTfsImage, it posts success even when the returned data is empty, and a failure
     * posts no message text.
     */
    public final void uploadPublicImage(final String uri) {
        showLoading();
        UploadServiceWrapper.uploadImage2Public(new File(uri)).compose(RxSchedulersHelper
                .applySchedulers()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String data) throws Exception {
                dismissLoading();
                Message.obtain(handler, WebActControl.UPLOAD_IMG_SUCCESS, data).sendToTarget();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoading();
                throwable.printStackTrace();
                Message.obtain(handler, WebActControl.UPLOAD_IMG_FAIL, null).sendToTarget();
            }
        });
    }

    /**
     * Both branches first turn the title bar off, then set hideTopBar and let updateTopBarState
     * decide what is finally shown. A non-empty right text adds a right button that opens the
     * share dialog with the page title and URL, with 16 dp converted to pixels.
     */
    public void updateTopBar() {
        //是否显示导航条
        if ("show".equals(topBarStatus)) {
            setTitleBarVisible(false);
            this.hideTopBar = false;
            updateTopBarState();
        } else {
            setTitleBarVisible(false);
            this.hideTopBar = true;
            updateTopBarState();
        }
        PajkLogger.d(logTag, "mTopBarRightText-> "+topBarRightText);
        if(!TextUtils.isEmpty(topBarRightText)){
            showRightButton(topBarRightText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PajkLogger.d(logTag, "点击了分享-> ");
                    ShareWxoiceWrap shareWxoiceWrap = new ShareWxoiceWrap();
                    shareWxoiceWrap.showShareDialog(WebViewActivity.this, "示例健康医院端-协议分享", title, "示例健康医院端"+title, webUrl, null, false, true);
                }
            }, DisplayUtil.dp2px(this, 16.0F));
        }
    }

    /**
     * The chrome client receives the activity, the WebView and both pending file callbacks; its
     * title listener updates the right text and its file listener records cameraUri for the camera
     * result codes. The WebView client shares the same urlModel and cookieUtil objects. History is
     * cleared last so the first page has nothing behind it.
     */
    public final void setupWebClients() {
        // set the chrome client
        chromeClient = new SystemChromeClient(this, this, webView);
        // set the file upload callback.
        chromeClient.initFileUpload(fileCallback, filesCallback);
        chromeClient.setOnListenerTitle(title,
                new SystemChromeClient.ListenerTitle() {
                    @Override
                    public void onTitleChanged(String data) {
                        setRightText(data);
                    }
                }
        );
        chromeClient.setOnListenerSelectFile(new SystemChromeClient.ListenerSelectFile() {
            @Override
            public void onFileSelected(Uri uri) {
                cameraUri = uri;
            }
        });
        webView.setWebChromeClient(chromeClient);
        // set the webview client
        webViewClient = new IceCreamCordovaWebViewClient(this, webView, handler);
        webViewClient.setCookieUtil(cookieUtil);
        // set the url model
        webViewClient.setUrlModel(urlModel);
        webView.setWebViewClient(webViewClient);
        // clear the history
        webView.clearHistory();
    }

    /**
     * Single closing point used by closePage and goBack; it only calls finish().
     */
    public void closeActivity() {
        finish();
    }

    /**
     * Syncs cookies for the current URL and then reloads; both branches do the same thing.
     */
    public final void reloadWebView() {
        if (webView.getUrl() != null) {
            syncCookies(getCurrentUrl());
            webView.reload();
        } else {
            syncCookies(getCurrentUrl());
            webView.reload();
        }
    }

    /**
     * Only syncs cookies for the current URL, in either branch; nothing is reloaded.
     */
    public final void reloadCurrentUrl() {
        if (webView.getUrl() != null) {
            syncCookies(getCurrentUrl());
        } else {
            syncCookies(getCurrentUrl());
        }
    }

    public final void syncCookies(String url) {
        // cookieUtil must already exist; initWebComponents and onNewIntent create it before any
        // load.
        cookieUtil.syncCookies(url);
    }

}
