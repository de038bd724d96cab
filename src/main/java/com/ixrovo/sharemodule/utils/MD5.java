package com.ixrovo.sharemodule.utils;

public class MD5 {
    public static native String a(String str);

    public static native String b(byte[] bytes);
}
