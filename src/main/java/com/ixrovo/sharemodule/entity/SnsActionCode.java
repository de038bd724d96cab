package com.ixrovo.sharemodule.entity;

/**
 * share action code
 *
 */
public enum SnsActionCode {
    //Click banner
    CLICK_BANNER,
    //Click Cancel
    CLICK_CANCEL,
    //点击分享图标
    ClICK_SHARE_ICON,
    //Click share dialog
    CLICK_SHARE_DIALOG
}
