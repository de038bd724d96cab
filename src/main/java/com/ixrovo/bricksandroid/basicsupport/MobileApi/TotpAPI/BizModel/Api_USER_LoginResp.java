package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel;

/**
 * Login reply: {token, uid, expire, webToken}. uid -1 when absent.
 */
public class Api_USER_LoginResp {
    public String token;
    public long uid = -1L;
    public long expire;
    public String webToken;
    public int m_iCode;
}
