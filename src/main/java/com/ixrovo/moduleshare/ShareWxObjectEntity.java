package com.ixrovo.moduleshare;

/**
 * What a page asks to share to WeChat (the JSON content of the share schemes).
 * share_wxtype: 0 WeChat friend, 1 moments.
 */
public class ShareWxObjectEntity {
    public String title;
    public String content;
    public String imageUrl;
    public String pageUrl;
    public String miniProgramUserName;
    public String miniProgramPath;
    public int miniProgramType;
    public int share_wxtype;
}
