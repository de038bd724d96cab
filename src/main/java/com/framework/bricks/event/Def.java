/*
 * Holds five public, non-final static String codes, each a numeric string.
 */
package com.framework.bricks.event;

public final class Def {
    public static String code1 =  "1";
    public static String code2 =  "29";
    public static String code3 =  "30";
    public static String code4 =  "32";
    public static String code5 =  "34";
}
