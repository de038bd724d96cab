package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel;

/**
 * user.getUserInfo reply.
 */
public class Api_USER_UserBO_New {
    public long id;
    public String nick;
    public String name;
    public String mobile;
    public String avatar;
    public String gender;
}
