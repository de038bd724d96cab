/*
 * Defines what a scheme module provides: its module name, its scheme names and their count, and
 * the protocols it produces, plus a dispatch method that tries one parsed scheme URI and returns
 * whether it handled it.
 */
package com.ixrovo.schemerouter;

import android.content.Context;
import android.net.Uri;

import java.util.List;

public interface ISchemeBase {

    /**
     * scheme模块的名字
     */
    String getModuleName();

    /**
     * scheme名字
     */
    String[] getAllSchemeName();

    /**
     * scheme个数
     */
    int getAllSchemeCount();

    /**
     * 模块生成的scheme的protocol，用于统一过滤scheme
     */
    List<String> getSchemeProtocal();

    /**
     * scheme DispatherRouter
     */
    boolean DispatherRouter(Context context, Object caller, Uri uri, String schemeName);
}
