/*
 * Reports the outcome of a bind request as a success flag and message, delivered on the main
 * thread. Success needs only code zero and non-null data; the data's contents are never read.
 */
package com.ixrovo.login

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class UserNameBindMobileCallback : JkCallback<JSONObject> {
    lateinit var viewModel: LoginViewModel
    lateinit var callback: (success: Boolean, errorMsg: String) -> Unit

    override fun onRawResponse(response: JkResponse): Boolean {
        return false
    }

    override fun onComplete(errorCode: Int, data: JSONObject?) {
        if (errorCode == 0 && data != null) {
            viewModel.scope.launch(Dispatchers.Main) {
                callback(true, "")
            }
        } else {
            // Unlisted codes, and code zero with null data, give the generic network message. Each
            // branch is a distinct constant, so the order of the branches does not change the
            // result.
            val errorMsg = when (errorCode) {
                1006300 -> "该用户不存在"
                -380 -> "错误次数过多，请稍后重试。"
                1008314 -> "请勿重复绑定"
                1008315 -> "该手机号码已被绑定"
                1003070 -> "验证码不正确"
                else -> "网络异常，请稍后重试"
            }

            viewModel.scope.launch(Dispatchers.Main) {
                callback(false, errorMsg)
            }
        }
    }
}
