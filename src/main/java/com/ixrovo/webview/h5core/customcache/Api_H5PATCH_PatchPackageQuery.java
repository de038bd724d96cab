/*
 * Pairs a current version string with a prefix; both are public and set by the constructor.
 */
package com.ixrovo.webview.h5core.customcache;

public class Api_H5PATCH_PatchPackageQuery {

    public String currentVersion;
    public String prefix;

    public Api_H5PATCH_PatchPackageQuery(String currentVersion, String prefix) {
        this.currentVersion = currentVersion;
        this.prefix = prefix;
    }

}
