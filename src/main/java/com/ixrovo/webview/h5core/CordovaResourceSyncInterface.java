/*
 * An interface that declares no methods.
 */
package com.ixrovo.webview.h5core;

public interface CordovaResourceSyncInterface {

}
