package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel;

/**
 * Reply whose content is {"value": "..."}; methodname tags which call it answers.
 */
public class Api_StringResp {
    public String value;
    public String methodname;
    public int m_iCode;
}
