package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel;

/**
 * Reply to an SMS code request: where an upstream SMS may be sent, and the code's lifetime.
 */
public class Api_USER_UpstreamSmsInfo {
    public String upstreamNumber;
    public String upstreamContent;
    public long expire;
}
