package com.ixrovo.webview.h5core;

/**
 * js调用原生的混合接口
 *
 */
public interface HybridInterface {

}
