/*
 * showDialog compares its type string with ONLY_RIGHTID, which sets personSelectMode to "1".
 */
package com.ixrovo.rightdialog;

public enum DialogShowType {
    ONLY_USERID,

    ONLY_RIGHTID,

    ONLY_PERSONID,

    RIGHTID_WITH_PERSONID;

}
