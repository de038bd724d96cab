/*
 * Names the two top-bar modes a page can use: H5 or native.
 */
package com.ixrovo.webview.h5core;

public enum TopBar {
    H5_TOPBAR("1",true,"展示H5 TopBar"),
    NATIVE_TOPBAR("0",false,"展示Native TopBar");

    TopBar(String topBarStatus, boolean userTopBar, String description) {

    }
}
