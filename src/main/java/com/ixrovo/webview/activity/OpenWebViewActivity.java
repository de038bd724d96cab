package com.ixrovo.webview.activity;

/**
 * 实现外部应用启动H5内核的浏览器页面
 *
 */
public class OpenWebViewActivity  extends WebViewActivity {

}
