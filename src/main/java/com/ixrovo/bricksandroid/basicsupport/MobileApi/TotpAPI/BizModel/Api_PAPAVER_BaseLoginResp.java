package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel;

/**
 * papaver login reply, same fields as the user login reply.
 */
public class Api_PAPAVER_BaseLoginResp {
    public String token;
    public long uid = -1L;
    public long expire;
    public String webToken;
}
