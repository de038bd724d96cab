package com.ixrovo.externaldoctor.Util;

import com.ixrovo.support.permission.PermissionHelper;

/**
 * Adds no members and behaves exactly as PermissionHelper.
 */
public class PermissionHelperWrap extends PermissionHelper {
}
