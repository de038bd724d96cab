package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel;

/**
 * sims.getUserProfile reply: the account and its profile.
 */
public class Api_SIMS_UserProfile {
    public long userId;
    public Api_SIMS_UserInfo userInfo;
}
