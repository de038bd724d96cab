/*
 * Wraps a list of patch package queries.
 */
package com.ixrovo.webview.h5core.customcache;

import java.util.List;

public class Api_H5PATCH_PatchPackageQuery_Array {

    public List<Api_H5PATCH_PatchPackageQuery> patchPackageQueries;

    public Api_H5PATCH_PatchPackageQuery_Array(List<Api_H5PATCH_PatchPackageQuery> patchPackageQueries) {
        this.patchPackageQueries = patchPackageQueries;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show
     * through here.
     */
    public void setPatchPackageQueries(List<Api_H5PATCH_PatchPackageQuery> patchPackageQueries) {
        this.patchPackageQueries = patchPackageQueries;
    }

}
