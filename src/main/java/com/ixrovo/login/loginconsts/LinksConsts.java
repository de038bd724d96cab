package com.ixrovo.login.loginconsts;

/**
 * Its only member is a static native accessor with no Java body.
 */
public class LinksConsts {
    public static native String a();
}
