package com.ixrovo.sharemodule.entity;

/**
 * Holds the two status codes as static int fields.
 */
public class ShareErrorCode {

    //Error reporting status code
    //default status code
    public static int defaultErrorCode = 100;
    //Share cancel status code
    public static int cancelErrorCode = 101;
}
