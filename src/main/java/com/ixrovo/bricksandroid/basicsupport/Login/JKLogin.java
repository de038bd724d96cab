package com.ixrovo.bricksandroid.basicsupport.Login;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.ASyncApiRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_USER_UpstreamSmsInfo;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request.TTUserRequestSmsPassword;
import com.ixrovo.bricksandroid.framework.Library.AESParamsUtil;
import com.ixrovo.bricksandroid.framework.Library.Base64Utils;
import com.ixrovo.bricksandroid.framework.Library.MobileEncryptEn;
import com.ixrovo.support.util.GsonUtil;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Login模块
 */
public class JKLogin {

    /**
     * 请求验证码
     *
     * @param telno    请求验证码的手机号码
     * @param callback api接口的异步回调接口
     *                 - onComplete(int code)
     *                 code: 返回码指示服务器当前结果的状态
     */
    public static void sendSmsPassword(String telno, JkCallback<Api_USER_UpstreamSmsInfo> callback) {
        // A null image code asks for the SMS code without an image check; both public entry points
        // end in the same requestSmsPassword call.
        sendSmsPasswordWithCode(telno, null, callback);
    }

    /**
     * 请求验证码 带短信验证码图
     *
     * @param telno    请求验证码的手机号码
     * @param codeNum    短信验证码图的验证码
     * @param callback api接口的异步回调接口
     *                 - onComplete(int code)
     *                 code: 返回码指示服务器当前结果的状态
     */
    public static void sendSmsPasswordWithCode(String telno, String codeNum, JkCallback<Api_USER_UpstreamSmsInfo> callback){
        // All arguments pass through unchanged; the phone number is not checked for being empty
        // here.
        TTUserRequestSmsPassword.requestSmsPassword(telno,codeNum,callback);
    }


    /**
     * 验证码登录
     *
     * @param telno       登录的手机号码
     * @param smsPassword 收到的短信验证码
     * @param callback    api接口的异步回调接口，成功时内容为登录结果 {token, uid, expire, webToken}
     */
    public static void smsPasswordLogin(String telno, String smsPassword, JkCallback<JSONObject> callback) {
        JkRequest.Builder builder = new JkRequest.Builder();
        builder.setMethod("user.smsPasswordLogin");
        builder.addParam("mobile", encryptMobile(telno));
        builder.addParam("smsPassword", smsPassword);
        ASyncApiRequest.sendRequestWithPolicy(builder.build(), callback);
    }

    /**
     * 用户名登录后绑定手机号
     *
     * @param telno       绑定的手机号码
     * @param smsPassword 收到的短信验证码
     * @param callback    api接口的异步回调接口
     */
    public static void userNameBindMobile(String telno, String smsPassword, JkCallback<JSONObject> callback) {
        JkRequest.Builder builder = new JkRequest.Builder();
        builder.setMethod("user.userNameBindMobile");
        builder.addParam("mobile", encryptMobile(telno));
        builder.addParam("smsPassword", smsPassword);
        ASyncApiRequest.sendRequestWithPolicy(builder.build(), callback);
    }

    /**
     * The number goes out the way user.requestSmsPassword sends it: AES of the JSON wrapper, Base64;
     * as given when encryption fails.
     */
    static String encryptMobile(String telno) {
        try {
            byte[] bytes = GsonUtil.toJson2(new MobileEncryptEn(telno)).getBytes(StandardCharsets.UTF_8);
            return Base64Utils.encodeToString(AESParamsUtil.getInstance().encrypt(bytes));
        } catch (Exception e) {
            return telno;
        }
    }
}
