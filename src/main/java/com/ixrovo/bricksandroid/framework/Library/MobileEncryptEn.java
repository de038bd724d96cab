package com.ixrovo.bricksandroid.framework.Library;

/**
 * The mobile number as it is encrypted into the "mobile" parameter: {"mobile": "..."}.
 */
public class MobileEncryptEn {
    public String mobile;

    public MobileEncryptEn(String mobile) {
        this.mobile = mobile;
    }
}
