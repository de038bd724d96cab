package com.ixrovo.webview.schemewebview;

import android.content.Context;
import android.net.Uri;

import com.ixrovo.schemerouter.ISchemeBase;
import com.ixrovo.schemerouter.SchemeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebViewSchemeImpl implements ISchemeBase {
    public final List<String> protocols = new ArrayList<>(Arrays.asList("https", "file"));
    public final String[] schemeNames = new String[]{
            "hybrid",
            "global_page_close",
            "global_h5_go_back",
            "global_h5_opennewpage",
            "global_h5_getversioncode",
            "global_h5_get_tk",
            "global_h5_get_wtk",
            "global_h5_reporterror",
            "global_h5_camera",
            "global_h5_scan_camera",
            "consult_image_viewer",
            "video_inquiry_start",
            "video_inquiry_stop",
            "global_share_wechat_friend",
            "global_share_wechat_moments",
            "global_h5_save_image",
            "global_share_wechat_miniprogram",
            "global_h5_go_setting",
            "global_h5_MessageCount_Refresh",
            "global_check_channel"
    };

    @Override
    public boolean DispatherRouter(Context context, Object obj, Uri parsedUri, String scheme) {
        // Web addresses are tried first; the command table is consulted only when handleWebScheme
        // returns false.
        boolean isHandled = handleWebScheme(context, scheme);
        if (!isHandled) {
            isHandled = handleJkScheme(context, obj, scheme);
        }
        return isHandled;
    }

    @Override
    public String getModuleName() {
        return "webview";
    }

    @Override
    public int getAllSchemeCount() {
        return schemeNames.length;
    }

    @Override
    public String[] getAllSchemeName() {
        return schemeNames;
    }

    @Override
    public List<String> getSchemeProtocal() {
        return protocols;
    }

    public final boolean handleWebScheme(Context context, String scheme) {
        boolean isHandled = false;
        int index = 0;
        for (int i = 0; i < protocols.size(); i++) {
            if (scheme.startsWith(protocols.get(i))) {
                isHandled = true;
                index = i;
                break;
            }
        }

        // Both listed protocols pass this test, so a match opens the page. A protocol added to the
        // list without being named here would be reported as handled although nothing is opened.
        if (isHandled && (protocols.get(index).equals("https") || protocols.get(index).equals("file"))) {
            isHandled = ExecuteWebView.openWebUrl(context, scheme);
        }

        return isHandled;
    }

    public final boolean handleJkScheme(Context context, Object obj, String scheme) {
        boolean[] isHandOk = new boolean[1];
        isHandOk[0] = false;
        int index = -1;
        for (int i = 0; i < this.schemeNames.length; ++i) {
            if (scheme.startsWith("jkexdoc://" + this.schemeNames[i])
                    || scheme.startsWith("jkexdoc://webview/" + this.schemeNames[i])) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return isHandOk[0];
        } else {
            String schemeScheme = this.schemeNames[index];
            // The content is extracted once for all handlers. consult_image_viewer instead
            // receives the full scheme, because it reads its own query parameters.
            String contentStr = SchemeUtil.getContent(scheme);
            if (schemeScheme.equals("hybrid")) {
                isHandOk[0] = ExecuteWebView.dispatchHybridPlugin(context, obj, contentStr);
            } else if (schemeScheme.equals("global_page_close")) {
                isHandOk[0] = ExecuteWebView.closeGlobalPage(context, obj, contentStr);
            } else if (schemeScheme.equals("global_h5_go_back")) {
                isHandOk[0] = ExecuteWebView.setGoBackIntercept(context, obj, contentStr);
            } else if (schemeScheme.equals("global_h5_opennewpage")) {
                isHandOk[0] = ExecuteWebView.openWebViewPage(context, contentStr);
            } else if (schemeScheme.equals("global_h5_getversioncode")) {
                isHandOk[0] = ExecuteWebView.sendVersionCode(context, obj);
            } else if (schemeScheme.equals("global_h5_get_tk")) {
                isHandOk[0] = ExecuteWebView.sendUserToken(context, obj);
            } else if (schemeScheme.equals("global_h5_get_wtk")) {
                isHandOk[0] = ExecuteWebView.sendWebUserToken(context, obj);
            } else if (schemeScheme.equals("global_h5_reporterror")) {
                // The Context is passed in the obj position, so handleErrorCode takes its
                // InstanceObjectInterface branch whenever the hosting activity implements it.
                isHandOk[0] = ExecuteWebView.handleErrorCode(context, contentStr);
            } else if (schemeScheme.equals("global_h5_camera")) {
                isHandOk[0] = ExecuteWebView.openCameraScan(context, contentStr);
            } else if (schemeScheme.equals("global_check_channel")) {
                isHandOk[0] = ExecuteWebView.sendChannelId(context, obj);
            } else if (schemeScheme.equals("global_h5_scan_camera")) {
                isHandOk[0] = ExecuteWebView.requestCameraPermission(context, contentStr);
            } else if (schemeScheme.equals("consult_image_viewer")) {
                isHandOk[0] = ExecuteWebView.openImageViewer(context, scheme);
            } else if (schemeScheme.equals("video_inquiry_start")) {
                isHandOk[0] = ExecuteWebView.startVideoInquiry(context, contentStr);
            } else if (schemeScheme.equals("video_inquiry_stop")) {
                isHandOk[0] = ExecuteWebView.stopVideoInquiry(context, contentStr);
            } else if (schemeScheme.equals("global_share_wechat_friend")) {
                // The same handler serves both share targets; the third argument (0 for friend, 1
                // for moments) becomes the entity's share_wxtype.
                isHandOk[0] = ExecuteWebView.shareToWeChat(context, contentStr, 0);
            } else if (schemeScheme.equals("global_share_wechat_moments")) {
                isHandOk[0] = ExecuteWebView.shareToWeChat(context, contentStr, 1);
            } else if (schemeScheme.equals("global_share_wechat_miniprogram")) {
                isHandOk[0] = ExecuteWebView.shareWeChatMiniProgram(context, contentStr);
            } else if (schemeScheme.equals("global_h5_save_image")) {
                isHandOk[0] = ExecuteWebView.saveBaseImage(context, contentStr);
            } else if (schemeScheme.equals("global_h5_go_setting")) {
                isHandOk[0] = ExecuteWebView.openSettingPage(context);
            } else if (schemeScheme.equals("global_h5_MessageCount_Refresh")) {
                isHandOk[0] = ExecuteWebView.refreshUnReadBadge(context);
            }
            // A name listed in schemeNames without a branch above would match and still return
            // false, letting the router try other modules.
            return isHandOk[0];
        }
    }
}
