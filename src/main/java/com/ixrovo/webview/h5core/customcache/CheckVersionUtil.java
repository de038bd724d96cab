/*
 * Declares an empty class with no fields or methods.
 */
package com.ixrovo.webview.h5core.customcache;

public class CheckVersionUtil {
}
