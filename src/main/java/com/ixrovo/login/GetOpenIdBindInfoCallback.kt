/*
 * Reports whether the response carries a bound mobile number. It counts as bound only when the
 * "mobile" field is a non-empty string. On failure the error code maps to a message, and unknown
 * codes yield an empty message. A caller can therefore receive false with no text both for "not
 * bound" and for an unrecognised error. Results run on the main thread.
 */
package com.ixrovo.login

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse
import com.ixrovo.support.logger.PajkLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class GetOpenIdBindInfoCallback : JkCallback<JSONObject> {
    lateinit var viewModel: LoginViewModel
    lateinit var callback: (bound: Boolean, errorMsg: String) -> Unit

    override fun onRawResponse(response: JkResponse): Boolean {
        return false
    }

    override fun onComplete(errorCode: Int, data: JSONObject?) {
        if (errorCode == 0 && data != null) {
            PajkLogger.trace("getOpenIdBindInfo  onComplete data : ${data.toString()} ")
            var mobile = ""
            try {
                // getString throws JSONException when the field is absent. The empty catch then
                // leaves mobile empty, which reports "not bound" rather than an error.
                mobile = data.getString("mobile") ?: ""
            } catch (e: JSONException) {
            }
            PajkLogger.trace("getOpenIdBindInfo  onComplete mobile : $mobile ")
            viewModel.scope.launch(Dispatchers.Main) {
                // Both outcomes pass an empty message, so only the flag tells them apart.
                if (mobile.isNotEmpty()) {
                    callback(true, "")
                } else {
                    callback(false, "")
                }
            }
        } else {
            // Code zero with null data also reaches this branch and maps to the empty message.
            val errorMsg = when (errorCode) {
                1003010 -> "账号密码不正确"
                1003170 -> "参数错误"
                1006400 -> "不能同时多端登录，请退出后再登录"
                1003180 -> "服务器开小差，请稍后再试"
                1003070 -> "验证码不正确"
                -370 -> "您的账号已被锁定"
                else -> ""
            }

            viewModel.scope.launch(Dispatchers.Main) {
                callback(false, errorMsg)
            }
        }
    }
}
