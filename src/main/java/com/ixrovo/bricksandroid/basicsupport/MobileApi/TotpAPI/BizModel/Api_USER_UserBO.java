package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel;

/**
 * Plain data holder. Numeric fields such as id, birthday, height and credits are 0 when never set.
 */
public class Api_USER_UserBO {

    public String nick;

    public String iconUrl;

    public long id;

    public String mobile;

    public String avatar;

    public String nickname;

    public String certId;

    public long birthday;

    public String gender;

    public String name;

    public String certType;

    public String physique;

    public int height;

    public int weight;

    public String bloodType;

    public int credits;

    public String wanliId;

    public int wanliCredits;

    public String yizhangId;

}
