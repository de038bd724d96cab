/*
 * Holds one empty nested result type and no other members.
 */
package com.ixrovo.webview.h5core;

/**
 * CordovaResourceApi 返回类型类
 *
 */
public class CordovaResourceApi {

    public static final class OpenForReadResult {
    }

}
