package com.ixrovo.takephotos.data;

/**
 * Every method is static and native; the class holds no fields or state.
 */
public class PreferenceKeys {

    public native static String a();

    public native static String c(int cameraId, boolean isFront);

    public native static String d();

    public native static String h();

    public native static String i();

    public native static String e();

    public native static String f();

    public native static String b(int cameraId);

    public native static String g();
}
