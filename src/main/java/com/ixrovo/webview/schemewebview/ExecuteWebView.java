package com.ixrovo.webview.schemewebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.ixrovo.bricksandroid.basicsupport.Config.ConfigReader;
import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.ASyncApiRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.image.PageBigImageActivity;
import com.ixrovo.image.tfs.BigImageViewUtils;
import com.ixrovo.moduleshare.ShareWxObjectEntity;
import com.ixrovo.moduleshare.ShareWxoiceWrap;
import com.ixrovo.schemerouter.Parser;
import com.ixrovo.schemerouter.SchemeRegister;
import com.ixrovo.support.logger.PajkLogger;
import com.ixrovo.support.permission.OnPermissionResultListener;
import com.ixrovo.support.permission.PermissionChecker;
import com.ixrovo.support.permission.PermissionHelper;
import com.ixrovo.support.util.EncodeUtil;
import com.ixrovo.support.util.GsonUtil;
import com.ixrovo.support.util.JKThreadPool;
import com.ixrovo.support.util.PackageInfoUtil;
import com.ixrovo.webview.activity.OpenWebViewActivity;
import com.ixrovo.webview.activity.WebViewActivity;
import com.ixrovo.webview.h5core.HybridPlugin;
import com.ixrovo.webview.h5core.InstanceObjectInterface;
import com.ixrovo.webview.h5core.JsUtils;
import com.ixrovo.webview.h5core.SystemWebView;
import com.ixrovo.webview.util.BadgeHelper;
import com.ixrovo.webview.util.MsgUnReadCount;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExecuteWebView {
    // hybrid scheme交给HybridPlugin执行
    public static boolean dispatchHybridPlugin(Context context, Object obj, String url) {
        // Nothing runs unless the Context implements InstanceObjectInterface and obj is a
        // SystemWebView with an interface. The interface passed to HybridPlugin is then the web
        // view's, not the context's, and the context is cast to Activity, so it must be one.
        InstanceObjectInterface interfaceObj;
        if (context instanceof InstanceObjectInterface) {
            interfaceObj = (InstanceObjectInterface) context;
        } else {
            interfaceObj = null;
        }
        if (interfaceObj != null && obj instanceof SystemWebView) {
            SystemWebView webView = (SystemWebView) obj;
            if (webView.getInterface() != null) {
                interfaceObj = webView.getInterface();
                return HybridPlugin.getInstance().execute(url, interfaceObj, (Activity) context);
            }
        }
        if (interfaceObj == null) {

        }
        return false;
    }

    // scheme加载H5页面
    public static boolean openWebUrl(Context context, String webUrl) {
        // A null context or empty URL returns false. For https/file addresses this makes
        // WebViewSchemeImpl.handleWebScheme report the scheme as unhandled.
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(webUrl)) {
            return false;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("web_url", webUrl);
        context.startActivity(intent);
        return true;
    }

    // scheme代开新的H5页面
    public static boolean openWebViewPage(Context context, String param) {
        // param must be a JSON object; if it cannot be parsed, jo stays null and false is
        // returned. optString yields "" for missing keys, so a missing "url" reaches the page as
        // an empty "web_url" extra.
        JSONObject jo = null;
        try {
            jo = new JSONObject(param);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (jo == null)
            return false;
        String url = jo.optString("url");
        String type = jo.optString("topbarstatus");
        String type2 = jo.optString("topbar_title_status");
        String text = jo.optString("topbar_right_text");
        String style = jo.optString("style");
        boolean with_userstatus_for_weburl = jo.optBoolean("with_userstatus_for_weburl");
        if (!TextUtils.isEmpty(url)) {
            url = url.trim();
        }
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, OpenWebViewActivity.class);
        // A non-Activity context needs NEW_TASK to start an activity. From an Activity, CLEAR_TOP
        // is added, so an existing OpenWebViewActivity in the task is brought forward with the
        // activities above it cleared.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // Title is added only when the key exists, so a missing title leaves the extra unset
        // rather than empty.
        if (jo.has("title")) {
            intent.putExtra("title", jo.optString("title"));
        }
        intent.putExtra("web_url", url);
        // The extra key "topbar_status" differs from the JSON key "topbarstatus" read above; the
        // other keys are copied under the same name.
        intent.putExtra("topbar_status", type);
        intent.putExtra("topbar_title_status", type2);
        intent.putExtra("with_userstatus_for_weburl", with_userstatus_for_weburl);
        intent.putExtra("topbar_right_text", text);

        context.startActivity(intent);
        return true;
    }

    /**
     * Null or empty input returns false. Otherwise a plain ACTION_VIEW intent is started without
     * the resolve check that CommonUrl.startIntentUri makes, so an ActivityNotFoundException
     * reaches the caller when nothing handles the URI.
     */
    public static boolean openExternalUri(Activity activity, String uri) {
        if (uri == null || uri.equals("")) {
            return false;
        }
        Uri uriScheme = Uri.parse(uri);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uriScheme);
        activity.startActivity(intent);
        return true;
    }

    public static boolean openCameraScan(Context context, String url) {
        // The content string is handed unchanged to setTitle3 of the hosting page; any context
        // that does not implement InstanceObjectInterface returns false.
        if (context instanceof InstanceObjectInterface) {
            InstanceObjectInterface operator = (InstanceObjectInterface) context;
            operator.setTitle3(url);
            return true;
        } else {
            return false;
        }
    }

    public static boolean requestCameraPermission(Context context, String url) {
        final Context applicationContext = context.getApplicationContext();
        // Only a WebViewActivity is accepted. After that the method returns true whether the
        // camera permission was already held or a request was started.
        if (!(context instanceof WebViewActivity)) {
            return false;
        }
        if (!PermissionChecker.hasCameraPermission(context)) {
            PermissionHelper.Builder builder = new PermissionHelper.Builder();
            builder.addPermissions(android.Manifest.permission.CAMERA);

            builder.request(context, new OnPermissionResultListener() {
                @Override
                public void onPermissionGranted(String[] grantedPermissions) {
                }

                @Override
                public void onPermissionResult(boolean granted, String[] permissions) {
                    Toast.makeText(applicationContext, "没有测试用的权限", Toast.LENGTH_SHORT).show();
                }

            }, false, true);
        }
        return true;
    }

    /**
     * Receives the whole scheme string, not the extracted content, and reads its query parameters
     * "content" (a JSON list of image keys), "selectindex" and "isPublic" through Parser.getParam.
     * It returns true even when url is null.
     */
    public static boolean openImageViewer(Context context, String url) {
        if (url != null) {
            Log.d("ExecuteWebView", url);
            int index = 0;
            String content = Parser.getParam(url, "content");
            String selectIndex = Parser.getParam(url, "selectindex");
            String publicStr = Parser.getParam(url, "isPublic");
            // Only the exact string "1" marks images as public; "true", "01" or a missing value
            // all mean non-public.
            boolean ispublic = !TextUtils.isEmpty(publicStr) && "1".compareTo(publicStr) == 0;
            if (!TextUtils.isEmpty(selectIndex)) {
                try {
                    index = Integer.valueOf(selectIndex);
                } catch (NumberFormatException e) {
                    index = 0;
                }
            }
            // Non-public keys are turned into URLs by BigImageViewUtils.getTfsImageUrl; public
            // keys are appended to the configured image base URL. A null or empty list leaves
            // photos empty, and the viewer is still opened.
            ArrayList lst = GsonUtil.fromJson2(content, ArrayList.class);
            ArrayList<String> photos = new ArrayList<>();
            if (lst != null && lst.size() > 0) {
                for (int i = 0; i < lst.size(); i++) {
                    if (!ispublic) // 非公开图片从TFS拿图
                    {
                        photos.add(BigImageViewUtils.getTfsImageUrl(lst.get(i).toString()));
                    } else {
                        photos.add(JkConfigManager.getInstance().getImageBaseUrl() + lst.get(i));
                    }
                }
            }

            // Out-of-range or unparseable indexes fall back to 0. For example, selectindex=3 with
            // two photos gives 0, and "abc" also gives 0 through the NumberFormatException branch.
            if (index < 0 || index >= photos.size()) {
                index = 0;
            }
            Intent intent = PageBigImageActivity.createIntent(context, photos, index, false, false);

            context.startActivity(intent);
        }
        return true;
    }

    public static boolean startVideoInquiry(final Context context, final String url) {
        final Context applicationContext = context.getApplicationContext();
        if (!(context instanceof WebViewActivity)) {
            return false;
        }
        // Both camera and microphone are needed. If both are held, the call starts at once;
        // otherwise VideoQueryPermissionListener starts it after a grant. Either way true is
        // returned before any grant arrives.
        String[] permissions = {android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO};
        if (PermissionChecker.hasPermissions(applicationContext, permissions)) {
            ((WebViewActivity) context).startVideoCall(context, url);
        } else {
            PermissionHelper.Builder builder = new PermissionHelper.Builder();
            builder.addPermissions(permissions);
            builder.request(context, new VideoQueryPermissionListener(context, url), false, true);
        }
        return true;
    }

    public static boolean stopVideoInquiry(Context context, String url) {
        if (!(context instanceof WebViewActivity)) {
            return false;
        }
        // The instanceof check above makes this cast valid; any other context returns false
        // without closing anything.
        WebViewActivity activity = (WebViewActivity) context;
        activity.closeVideoCall(activity);
        return true;
    }

    public static boolean handleErrorCode(Object obj, String url) {
        // WebViewSchemeImpl passes the Context as obj, so this branch runs when the hosting
        // activity implements InstanceObjectInterface. It then always returns true. Codes -340,
        // -320 and -180 go to setBarMode, -300 calls refresh(), and all other codes, including the
        // default 0, do nothing.
        if (obj instanceof InstanceObjectInterface) {
            int errorCode = 0;
            if (!TextUtils.isEmpty(url)) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(url);
                    if (jsonObject != JSONObject.NULL && (jsonObject.length() > 0)) {
                        if (!jsonObject.isNull("code")) {
                            // getString also returns numeric JSON values as text, so both
                            // {"code":-300} and {"code":"-300"} give -300. A value such as "1.5"
                            // throws NumberFormatException and leaves the code at 0.
                            errorCode = Integer.parseInt(jsonObject.getString("code"));//错误码
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }

            }
            if (errorCode == -340 || errorCode == -320) {
                //登录失效或未登录
                InstanceObjectInterface operate = (InstanceObjectInterface) obj;
                operate.setBarMode(errorCode);
                return true;
            } else if (errorCode == -300) {
                InstanceObjectInterface operate = (InstanceObjectInterface) obj;
                operate.refresh();
                return true;
            } else if (errorCode == -180) {
                InstanceObjectInterface operate = (InstanceObjectInterface) obj;
                operate.setBarMode(errorCode);
                return true;
            }
            return true;
        }
        // Fallback for a plain Context: only -320, -340 and -180 are acted on; every other code
        // returns false so the router can keep looking.
        if (!(obj instanceof Context)) {
            return false;
        }
        Context context = (Context)obj;
        int errorCode = 0;
        if (!TextUtils.isEmpty(url)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(url);
                if (jsonObject != JSONObject.NULL && (jsonObject.length() > 0)) {
                    if (!jsonObject.isNull("code")) {
                        errorCode = Integer.parseInt(jsonObject.getString("code"));//错误码
                    }
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (errorCode == -320 || errorCode == -340 || errorCode == -180) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", errorCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String content = EncodeUtil.encodeUtf8(jsonObject.toString());
            // 通过scheme执行登出
            SchemeRegister.getInstance().route(null, context, "jkexdoc://global_logout_user?content=" + content);
            return true;
        }
        return false;
    }

    public static boolean saveBaseImage(Context context, String url) {
        if (context instanceof InstanceObjectInterface) {
            try {
                // Content is JSON whose "baseImage" value is passed to loadPage with true. A
                // missing key sends "" with true; unparseable JSON reaches the catch and sends ""
                // with false.
                JSONObject jsonObject = new JSONObject(url);
                String baseImageUrl = jsonObject.optString("baseImage");
                InstanceObjectInterface operate = (InstanceObjectInterface) context;
                operate.loadPage(baseImageUrl, true);
            } catch (Exception e) {
                e.printStackTrace();
                InstanceObjectInterface operate = (InstanceObjectInterface) context;
                operate.loadPage("", false);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The content JSON is mapped onto ShareWxObjectEntity, and share_wxtype is then overwritten by
     * the caller's value (0 for the friend scheme, 1 for the moments scheme). Parse errors are
     * only logged, and true is returned in every case.
     */
    public static boolean shareToWeChat(Context context, String url, int share_wxtype) {
        PajkLogger.d("ExecuteWebView", url);
        try {
            ShareWxObjectEntity entity = GsonUtil.fromJson2(url, ShareWxObjectEntity.class);

            if (entity != null) {
                entity.share_wxtype = share_wxtype;
                ShareWxoiceWrap wrap = new ShareWxoiceWrap();
                wrap.shareWx(context, entity);
            }
        } catch (Exception e) {
            PajkLogger.d("ExecuteWebView", "jsonContent: prase error!");
        }
        return true;
    }
    public static boolean shareWeChatMiniProgram(Context context, String url) {
        PajkLogger.d("ExecuteWebView", url);
        try {
            ShareWxObjectEntity entity = GsonUtil.fromJson2(url, ShareWxObjectEntity.class);

            if (entity != null) {
                // The type is fixed at 0 for this share, whatever the JSON contains.
                entity.share_wxtype =  0;
                ShareWxoiceWrap wrap = new ShareWxoiceWrap();
                wrap.shareWXMiniProgram(context, entity);
            }
        } catch (Exception e) {
            PajkLogger.d("ExecuteWebView", "jsonContent: prase error!");
        }
        return true;
    }

    public static boolean openSettingPage(Context context) {
        // Only a WebViewActivity may open settings; the work is delegated to the
        // "global_to_setting" scheme with empty content.
        if (!(context instanceof WebViewActivity)) {
            return false;
        }
        SchemeRegister.getInstance().route(null, context, "jkexdoc://global_to_setting?content=");
        return true;
    }

    public static boolean refreshUnReadBadge(final Context context) {
        // When a login is still needed, no request is sent and false is returned. Otherwise true
        // is returned as soon as the request is queued, before any result arrives.
        if (MobileApiConfig.GetInstant().needLogin()) {
            return false;
        }

        JkRequest.Builder builder = new JkRequest.Builder();
        builder.setMethod("lishizhen.getUnReadMsgCount");
        ASyncApiRequest.sendRequestWithPolicy(builder.build(), new JkCallback<JSONObject>() {
            @Override
            public boolean onRawResponse(JkResponse httpResponse) {
                return false;
            }

            @Override
            public void onComplete(int errorCode, final JSONObject content) {
                PajkLogger.info("getUNReadCount end");
                // Only errorCode 0 with a non-null body updates the badge. The parsed count is
                // applied through a Runnable posted to JKThreadPool, and a null parse result skips
                // the update.
                if (errorCode == 0 && content != null) {
                    PajkLogger.info("获取消息未读数量 content: " + content);
                    final MsgUnReadCount msgUnReadCount = GsonUtil.fromJsonObject(content, MsgUnReadCount.class);
                    JKThreadPool.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (msgUnReadCount != null) {
                                BadgeHelper.showBadge(context, msgUnReadCount.count);
                            }
                        }
                    });
                } else {
                    PajkLogger.warn("lishizhen.getUnReadMsgCount. The response content is empty! Code: " + errorCode);
                }
            }
        });
        return true;
    }

    public static boolean setGoBackIntercept(Context context, Object obj, String jsonObjectContent) {
        String catchBack = null;
        JSONObject jsonObject = null;
        // Invalid JSON returns false before the context check runs.
        try {
            jsonObject = new JSONObject(jsonObjectContent);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        try {
            // The "catchBack" value is URL-decoded and then read with Boolean.parseBoolean, which
            // is true only for "true" in any letter case. A missing key ("") or a failed decode
            // (catchBack left null) both give false.
            catchBack = URLDecoder.decode(jsonObject.optString("catchBack"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (context == null) {
            return false;
        }
        try {
            boolean flag = Boolean.parseBoolean(catchBack);
            // The context's own interface takes priority. The web view's interface is used only
            // when the context does not implement InstanceObjectInterface.
            if (context instanceof InstanceObjectInterface) {
                InstanceObjectInterface interfaceObj = (InstanceObjectInterface) context;
                interfaceObj.setBooleanFlag(flag);
                return true;
            }
            if (obj instanceof SystemWebView) {
                SystemWebView webView = (SystemWebView) obj;
                if (webView.getInterface() != null) {
                    webView.getInterface().setBooleanFlag(flag);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean sendVersionCode(Context context, Object obj) {
        if (context == null) {
            return false;
        }
        if (obj == null) {
            return false;
        }
        // If obj is not a WebView, webView stays null and is still passed to JsUtils.callJs.
        WebView webView = null;
        if (obj instanceof WebView) {
            webView = (WebView) obj;
        }
        // Reply shape shared by the four send* methods: action "2" carries versionCode, "3"
        // userToken, "4" webToken and "5" channel. For example
        // {"action":"2","data":{"versionCode":N}}. The action values are strings, not numbers.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", "2");
            JSONObject dataObj = new JSONObject();
            dataObj.put("versionCode", PackageInfoUtil.getVersionCode(context));
            jsonObj.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsUtils.callJs(webView, "jsOnMessage", jsonObj.toString());
        return true;
    }

    public static boolean sendUserToken(Context context, Object obj) {
        if (context == null) {
            return false;
        }
        if (obj == null) {
            return false;
        }
        WebView webView = null;
        if (obj instanceof WebView) {
            webView = (WebView) obj;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", "3");
            JSONObject dataObj = new JSONObject();
            dataObj.put("userToken", MobileApiConfig.GetInstant().getUserToken());
            jsonObj.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsUtils.callJs(webView, "jsOnMessage", jsonObj.toString());
        return true;
    }

    public static boolean sendChannelId(Context context, Object obj) {
        if (context == null) {
            return false;
        }
        if (obj == null) {
            return false;
        }
        WebView webView = null;
        if (obj instanceof WebView) {
            webView = (WebView) obj;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", "5");
            JSONObject dataObj = new JSONObject();
            dataObj.put("channel", ConfigReader.getChannelId());
            jsonObj.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsUtils.callJs(webView, "jsOnMessage", jsonObj.toString());
        return true;
    }

    public static boolean sendWebUserToken(Context context, Object obj) {
        if (context == null) {
            return false;
        }
        if (obj == null) {
            return false;
        }
        WebView webView = null;
        if (obj instanceof WebView) {
            webView = (WebView) obj;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", "4");
            JSONObject dataObj = new JSONObject();
            dataObj.put("webToken", MobileApiConfig.GetInstant().getWebUserToken());
            jsonObj.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsUtils.callJs(webView, "jsOnMessage", jsonObj.toString());
        return true;
    }

    public static boolean closeGlobalPage(Context context, Object obj, String url) {
        // Looks up the page the same way as setGoBackIntercept: the context's interface first,
        // then the web view's. If neither exists, it logs and returns false without closing
        // anything.
        InstanceObjectInterface interfaceObj = null;
        if (context instanceof InstanceObjectInterface) {
            interfaceObj = (InstanceObjectInterface) context;
        } else if (obj instanceof SystemWebView) {
            SystemWebView webView = (SystemWebView) obj;
            if (webView.getInterface() != null) {
                interfaceObj = webView.getInterface();
            }
        }
        if (interfaceObj == null) {
            Log.e("ExecuteWebView", "scheme global_page_close InstanceObjectInterface is null");
            return false;
        }
        interfaceObj.closePage(0);
        return true;
    }

    /**
     * Permission callback for startVideoInquiry. It keeps the context and the content string so
     * the call can start once a grant arrives. It is only created after the WebViewActivity check,
     * which keeps the cast in onPermissionGranted valid. A denial reaches onPermissionResult,
     * which does nothing, so no call starts.
     */
    public static class VideoQueryPermissionListener implements OnPermissionResultListener {
        public Context context;
        public String content;

        public VideoQueryPermissionListener(Context context, String content) {
            this.context = context;
            this.content = content;
        }

        @Override
        public void onPermissionGranted(String[] grantedPermissions) {
            ((WebViewActivity) context).startVideoCall(context, content);
        }

        @Override
        public void onPermissionResult(boolean granted, String[] permissions) {
        }
    }
}
