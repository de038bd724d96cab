package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel;

/**
 * Reply to the SMS request that binds a mobile.
 */
public class Api_USER_SmsBindMobileResp {
    public boolean value;
    public String mobile;
}
