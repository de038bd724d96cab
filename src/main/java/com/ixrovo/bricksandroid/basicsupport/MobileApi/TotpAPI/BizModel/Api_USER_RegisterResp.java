package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel;

/**
 * user.register reply: the new account's session.
 */
public class Api_USER_RegisterResp {
    public String token;
    public long uid = -1L;
    public long expire;
    public String webToken;
    public int m_iCode;
}
