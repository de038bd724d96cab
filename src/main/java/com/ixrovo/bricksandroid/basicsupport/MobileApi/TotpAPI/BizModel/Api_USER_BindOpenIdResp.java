package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel;

/**
 * user.bindOpenId reply.
 */
public class Api_USER_BindOpenIdResp {
    public boolean value;
    public String mobile;
}
