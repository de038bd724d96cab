package com.ixrovo.sharemodule.sns;

import android.content.Context;

import com.ixrovo.sharemodule.scheme.IShareSchemeCallbackHandler;
import com.ixrovo.sharemodule.sns.view.BusinessShareViewFactory;

/**
 * Share config.
 *
 */
public class ShareConfig {

    /**
     * The shared instance is reached through getInstance(), which ShareUtils calls on every share.
     */
    public static ShareConfig instance;

    //scheme成功的回调接口
    public IShareSchemeCallbackHandler schemeCallbackHandler = null;

    // 是否scheme回调模式
    public boolean schemeCallbackEnabled = true;
    public Context appContext;
    //分享方式
    public int shareType = 7;
    /**
     * These defaults (shareType 7, requestCode 463, resultFlags 0) apply until changed.
     */
    public int requestCode = 463;
    // 分享结果返回标记
    public int resultFlags = 0;

    /**
     * Field initializers run before this body, so this assignment repeats the initializer's false
     * value.
     */
    public ShareConfig() {
        debugMode = false;
    }

    /**
     * 业务方自定制UI
     */
    public BusinessShareViewFactory viewFactory;
    /**
     * 微信相关参数
     */
    public String appId;
    public String appSecret;

    /**
     * 业务方回调
     */
    public OnSnsResponseListener responseListener;
    public int actionCode;
    public boolean debugMode = false;

    public static ShareConfig getInstance() {
        if (instance == null) {
            synchronized (ShareConfig.class) {
                if (instance == null) {
                    instance = new ShareConfig();
                }
            }
        }
        return instance;
    }

    public ShareConfig setBusinessViewFactory(BusinessShareViewFactory viewFactory) {
        this.viewFactory = viewFactory;
        return this;
    }
    public ShareConfig setAppId(String value) {
        this.appId = value;
        return this;
    }
    public ShareConfig setAppSecret(String value) {
        this.appSecret = value;
        return this;
    }
    public ShareConfig setSchemeCallbackHandler(IShareSchemeCallbackHandler handler) {
        this.schemeCallbackHandler = handler;
        return this;
    }

    /**
     * Drops what one share set up (listener, business view factory), keeping the app-wide init
     * (context, WeChat ids, share type flags, action code).
     */
    public void reset() {
        responseListener = null;
        viewFactory = null;
    }
    public Context getAppContext() {
        return appContext;
    }
    public int getActionCode() {
        return actionCode;
    }
    public OnSnsResponseListener getActionListener() {
        return responseListener;
    }
    public IShareSchemeCallbackHandler getSchemeCallbackHandler() {
        return schemeCallbackHandler;
    }
    public int getShareType() {
        return shareType;
    }
    public int getRequestCode() {
        return requestCode;
    }
    public int getResultFlags() {
        return resultFlags;
    }
    public BusinessShareViewFactory getBusinessViewFactory() {
        return viewFactory;
    }
    public String getAppId() {
        return appId;
    }
    public String getAppSecret() {
        return appSecret;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
    public boolean isSchemeCallbackEnabled() {
        return schemeCallbackEnabled;
    }
    // shareType bits: 1 WeChat, 2 SMS, 4 system share
    public boolean isWeiXinEnabled() {
        return (shareType & 1) != 0;
    }
    public boolean isSmsEnabled() {
        return (shareType & 2) != 0;
    }
    public boolean isSystemShareHidden() {
        return (shareType & 4) == 0;
    }
    // resultFlags bits: 1 report success, 2 report cancel, 4 report failure
    public boolean isReportSuccess() {
        return (resultFlags & 1) != 0;
    }
    public boolean isReportCancel() {
        return (resultFlags & 2) != 0;
    }
    public boolean isReportFailure() {
        return (resultFlags & 4) != 0;
    }
    public boolean hasSchemeCallbackHandler() {
        return schemeCallbackHandler != null;
    }
    /**
     * shareWithListener shares only when both hasAppContext() and hasShareType() are true. Otherwise it logs an init
     * error.
     */
    public boolean hasAppContext() {
        return appContext != null;
    }
    public boolean hasShareType() {
        return shareType > 0;
    }

    public ShareConfig setAppContext(Context appContext) {
        this.appContext = appContext == null ? null : appContext.getApplicationContext();
        return this;
    }
    public ShareConfig setActionCode(int value) {
        this.actionCode = value;
        return this;
    }
    /**
     * shareWithListener calls this after startShare(), and only when isValidShareContent() accepts the content.
     */
    public ShareConfig setResponseListener(OnSnsResponseListener responseListener) {
        this.responseListener = responseListener;
        return this;
    }


}
