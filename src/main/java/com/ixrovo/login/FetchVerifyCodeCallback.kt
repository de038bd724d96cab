/*
 * Reports whether a verification code request succeeded, mapping failure codes to a message.
 * Success needs error code zero and a non-null Api_USER_UpstreamSmsInfo, whose contents are never
 * read. Results are delivered on the main thread through the view model's scope.
 */
package com.ixrovo.login

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_USER_UpstreamSmsInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FetchVerifyCodeCallback : JkCallback<Api_USER_UpstreamSmsInfo> {
    lateinit var viewModel: LoginViewModel
    lateinit var callback: (success: Boolean, errorMsg: String) -> Unit

    override fun onRawResponse(response: JkResponse?): Boolean {
        return false
    }

    override fun onComplete(errorCode: Int, data: Api_USER_UpstreamSmsInfo?) {
        if (errorCode == 0 && data != null) {
            viewModel.scope.launch(Dispatchers.Main) {
                callback(true, "")
            }
        } else {
            // Any other nonzero code, or zero with null data, gives the generic network message.
            val errorMsg = when (errorCode) {
                50096001 -> "服务器开小差，请稍后再试"
                1003050 -> "验证码发送失败"
                -370 -> "您的账号已被锁定"
                else -> "网络异常，请稍后重试"
            }

            viewModel.scope.launch(Dispatchers.Main) {
                callback(false, errorMsg)
            }
        }
    }
}
