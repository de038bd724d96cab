/*
 * A public class declaring no fields or methods.
 */
package com.ixrovo.webview.h5core;

public class DomainUtils {
}
