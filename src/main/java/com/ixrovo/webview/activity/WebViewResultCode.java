/*
 * A public class declaring no fields, constants or methods.
 */
package com.ixrovo.webview.activity;

public class WebViewResultCode {
}
