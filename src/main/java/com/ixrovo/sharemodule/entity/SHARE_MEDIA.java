package com.ixrovo.sharemodule.entity;

/**
 * share media
 *
 */
public enum SHARE_MEDIA {
    /**
     * Declaration order fixes each share target's ordinal value, starting at zero.
     */
    SINA,//Weibo
    WEIXIN,//Wechat
    WEIXIN_CIRCLE,//Wechat Moment
    QQ,//QQ
    SMS,//Message
    EMAIL//Email
}
