/*
 * Response body for the patch package request: a list of entries under value, which the no-arg
 * constructor leaves null.
 */
package com.ixrovo.webview.h5core.customcache;

import java.util.List;

public class Api_H5PATCH_PatchPackageV0_ArrayResp {

    public List<Api_H5PATCH_PatchPackageV0> value;

    public Api_H5PATCH_PatchPackageV0_ArrayResp(List<Api_H5PATCH_PatchPackageV0> value) {
        this.value = value;
    }

    public Api_H5PATCH_PatchPackageV0_ArrayResp() {

    }
}
