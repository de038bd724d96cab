/*
 * Holds the login screen's input strings, derives validity flags from them, and owns the coroutine
 * scope the login callbacks use to deliver results on the main thread. The fields are plain
 * mutable strings written from outside; FetchCaptchaCallback, for example, writes captchaKey. The
 * getters recompute on every read, so they follow the current values. Clearing the view model
 * cancels the scope.
 */
package com.ixrovo.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.ixrovo.privacyprotocol.PrivacyInfoUtil
import com.ixrovo.support.util.PhoneNumberUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The validity getters only check lengths or delegate to PhoneNumberUtil. For example, maskedPhone
 * turns "12345678901" into "123****8901", and a two-character phone "12" into "12****12".
 */
class LoginViewModel(app: Application) : AndroidViewModel(app) {
    private val appContext = app.applicationContext

    // 短信验证码请求成功时发出的事件
    val resultEvent = SingleLiveEvent<Boolean>()

    // 协程作用域
    private val job = SupervisorJob()
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others. Dispatchers.Main
     * makes every launch here run on the main thread.
     */
    val scope = CoroutineScope(Dispatchers.Main + job)

    // 手机号
    var phone = ""

    // 用户名
    var account: String = ""

    // 密码
    var password = ""

    // 验证码
    var verifyCode = ""

    // 图形验证码
    var captcha = ""

    // 验证码的key
    var captchaKey: String = ""

    // 手机号是否合法
    val isPhoneValid: Boolean
        get() = phone.length == 11

    // 手机号或用户名是否合法
    val isAccountValid: Boolean
        get() = PhoneNumberUtil.isPhoneNumber(phone) || PhoneNumberUtil.isValidAccount(account)

    // 验证码是否合法
    val isCaptchaValid: Boolean
        get() = captcha.length == 4

    // 验证码是否合法
    val isVerifyCodeValid: Boolean
        get() = verifyCode.length == 8

    // 密码、验证码非空且图形验证码为4位
    val isLoginEnabled: Boolean
        get() = password.isNotEmpty() && verifyCode.isNotEmpty() && captcha.length == 4

    // 带上“+86”的手机号码
    val fullPhone: String
        get() = "+86$phone"

    // 掩码的手机号
    val maskedPhone: String
        get() = "${phone.take(3)}****${phone.takeLast(4)}"

    // 是否已经同意隐私协议
    val isPrivacyAccepted: Boolean
        get() = PrivacyInfoUtil.agreed

    override fun onCleared() {
        super.onCleared()
        // After cancel, any later launch on scope does not run its body, so results arriving after
        // clearing are dropped.
        job.cancel()
    }
}
