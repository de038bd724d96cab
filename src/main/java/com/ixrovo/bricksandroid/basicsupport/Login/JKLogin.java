package com.ixrovo.bricksandroid.basicsupport.Login;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_USER_UpstreamSmsInfo;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request.TTUserRequestSmsPassword;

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

}
