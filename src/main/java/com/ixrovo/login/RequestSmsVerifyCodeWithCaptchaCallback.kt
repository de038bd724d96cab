/*
 * Handles the response to a verification code request sent with an image captcha. On success it
 * calls the callback on the thread that invoked onComplete and then posts true to resultEvent. On
 * failure it maps the code to a message and launches the callback on the main thread.
 */
package com.ixrovo.login

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class RequestSmsVerifyCodeWithCaptchaCallback : JkCallback<JSONObject> {
    lateinit var viewModel: LoginViewModel
    lateinit var callback: (success: Boolean, errorMsg: String) -> Unit

    override fun onRawResponse(response: JkResponse): Boolean {
        return false
    }

    override fun onComplete(errorCode: Int, data: JSONObject?) {
        if (errorCode == 0 && data != null) {
            callback(true, "")
            viewModel.resultEvent.postValue(true)
        } else {
            // Codes 50250002 and 50250004 share one message. Any other code, or zero with null
            // data, gives an empty message.
            val errorMsg = when (errorCode) {
                50250022 -> "图形验证码错误"
                50250002,
                50250004 -> "网络异常，请稍后重试"
                -380 -> "禁止获取验证码"
                else -> ""
            }
            viewModel.scope.launch(Dispatchers.Main) {
                callback(false, errorMsg)
            }
        }
    }
}
