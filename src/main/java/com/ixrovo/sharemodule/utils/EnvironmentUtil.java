package com.ixrovo.sharemodule.utils;

public class EnvironmentUtil {

    public static native boolean a();
}
