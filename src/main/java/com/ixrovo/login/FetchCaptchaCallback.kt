/*
 * Handles the response that delivers an image captcha. The image URL goes to the caller, and the
 * key is stored in viewModel.captchaKey. A success needs both fields to be non-empty. Otherwise
 * the stored key is cleared and the caller gets an empty URL with a message. All results reach the
 * callback on the main thread.
 */
package com.ixrovo.login

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse
import com.ixrovo.support.logger.PajkLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class FetchCaptchaCallback : JkCallback<JSONObject> {
    lateinit var viewModel: LoginViewModel
    lateinit var callback: (url: String, errorMsg: String) -> Unit

    override fun onRawResponse(response: JkResponse): Boolean {
        return false
    }

    override fun onComplete(errorCode: Int, data: JSONObject?) {
        PajkLogger.log("onComplete $errorCode  $data")
        if (errorCode == 0 && data != null) {
            PajkLogger.log("LoginFunction $data")
            // optString gives an empty string for a missing field, so a missing field is caught by
            // the isEmpty check below.
            val url = data.optString("imgUrl")
            val key = data.optString("key")
            if (url.isEmpty() || key.isEmpty()) {
                // Without this reset, a key from an earlier fetch would stay in captchaKey after
                // an incomplete response.
                viewModel.captchaKey = ""
                viewModel.scope.launch(Dispatchers.Main) {
                    callback("", "获取到的验证码内容为空")
                }
            } else {
                viewModel.captchaKey = key
                viewModel.scope.launch(Dispatchers.Main) {
                    callback(url, "")
                }
            }
        } else {
            // On a failed request captchaKey is left unchanged.
            val errorMsg = when (errorCode) {
                50250022 -> "图形验证码错误"
                -380 -> "禁止获取验证码"
                else -> "网络异常，请稍后重试"
            }
            viewModel.scope.launch(Dispatchers.Main) {
                callback("", errorMsg)
            }
        }
    }
}
