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
     * The shared instance is reached through e(), which ShareUtils calls on every share.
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

    public native static  ShareConfig e();

    public native ShareConfig A(BusinessShareViewFactory viewFactory);
    public native ShareConfig B(String value);
    public native ShareConfig C(String value);
    public native ShareConfig D(String value);

    public native void a();
    public native Context b();
    public native int c();
    public native OnSnsResponseListener d();
    public native IShareSchemeCallbackHandler f();
    public native int g();
    public native int h();
    public native int i();
    public native BusinessShareViewFactory j();
    public native String k();
    public native String l();

    public native boolean m();
    public native boolean n();
    public native boolean o();
    public native boolean p();
    public native boolean q();
    public native boolean r();
    public native boolean s();
    public native boolean t();
    public native boolean u();
    /**
     * shareWithListener shares only when both v() and w() are true. Otherwise it logs an init
     * error.
     */
    public native boolean v();
    public native boolean w();

    public native ShareConfig x(Context appContext);
    public native ShareConfig y(int value);
    /**
     * shareWithListener calls this after f(), and only when b() accepts the content.
     */
    public native ShareConfig z(OnSnsResponseListener responseListener);


}
