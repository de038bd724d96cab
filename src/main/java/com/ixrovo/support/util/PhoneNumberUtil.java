/*
 * Checks phone-number and account strings with regular expressions compiled anew on every call.
 */
package com.ixrovo.support.util;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

/**
 * 手机号码工具类(手机号工具)
 */
public final class PhoneNumberUtil {

    /**
     * 判断一个字符串是否是手机号，套用了正则表达式。
     *
     * @param number 待检查的字符串
     * @return 若是手机号则返回true，否则返回false
     */
    public static boolean isPhoneNumber(@Nullable String number) {
        // Accepts "1" plus ten digits, optionally led by "+" or "00", or by "+86" or "0086" with
        // an optional "-": "10000000000" and "+86-10000000000" pass, "12345" fails.
        return number != null && Pattern
                .compile("^((((\\+)|(00)){1}86(-)?)|(((\\+)|(00))?){1})1[0-9]{10}$").matcher(number).matches();
    }

    /**
     * 用户名是否合法：非空且不含空白字符
     */
    public static boolean isValidAccount(@Nullable String account) {
        // Rejects null, empty, or any string containing a whitespace character, so "a b" fails.
        return account != null && !account.isEmpty() && !Pattern.compile("\\s").matcher(account).find();
    }

    /**
     * description: 判断这个手机号是否是中国移动号码
     *
     * @param cellPhone 手机号码
     * @return 是则返回true，否则返回false
     */
    public static boolean isMobileNumber(String cellPhone) {
        // Takes eleven digits beginning with 1 and no country prefix; the digits after the leading
        // 1 are matched against the listed alternatives.
        return cellPhone != null && Pattern
                .compile("^1(((34[0-8])|(8[2-4]|5[0-27-9]|78)\\d)|((?!14)(?!19)[3-9]\\d))\\d{7}$").matcher(cellPhone).matches();
    }

}
