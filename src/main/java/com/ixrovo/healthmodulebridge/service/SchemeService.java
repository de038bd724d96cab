/*
 * Opens a scheme string, optionally from a caller-supplied activity object. The empty instance
 * ignores both calls and serves as the fallback when no provider is set.
 */
package com.ixrovo.healthmodulebridge.service;

import android.content.Context;

public interface SchemeService {

    void openSchemeFrom(Context context, Object activity, String scheme);
    void openScheme(Context context, String scheme);


    SchemeService empty = new  SchemeService () {

        @Override
        public void  openScheme(Context context, String scheme) {

        }
        public void openSchemeFrom(Context context, Object activity, String scheme) {

        }
    };
}
