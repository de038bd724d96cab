/*
 * Holds one static, non-final user-agent suffix string, which callers can reassign.
 */
package com.ixrovo.webview.webviewcofigue;

public class WbCustomConstants {

    public static String USER_AGENT_SUFFIX = " jkexdoc Cordova hybridwebview pajkAppVersion/";

}
