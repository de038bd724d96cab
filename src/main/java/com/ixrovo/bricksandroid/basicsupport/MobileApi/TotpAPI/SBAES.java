package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI;

import java.security.Key;

/**
 * All methods are native. f() returns the instance that callers use, for example for a() in
 * TTDeviceReportDeviceInfo.
 */
public class SBAES {

    public static SBAES signResult;

    public static native SBAES f();

    public native String a(byte[] data);

    public native byte[] c(byte[] data, String key);

    public native byte[] e(byte[] data, String key);

    public final native Key g(byte[] key);

    public native static byte[] b(byte[] seed);

    public native byte[] d(String str);
}
