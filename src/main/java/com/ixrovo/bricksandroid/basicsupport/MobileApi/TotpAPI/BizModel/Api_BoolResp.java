package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel;

/**
 * Reply whose content is {"value": true|false}.
 */
public class Api_BoolResp {
    public boolean value;
    public String methodname;
    public int m_iCode;
}
