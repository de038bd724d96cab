package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel;

/**
 * Plain data holder with public fields and no validation. age is 0 when never set.
 */
public class Api_SIMS_UserInfo {

    public String name;

    public String gender;

    public int age;

    public String city;

    public String title;

    public String imgUrl;

    public String signature;

    public String nick;
}
