package com.ixrovo.support.permission;

/**
 * Has no members; PermissionWrapper$1 to $4 each implement OnPermissionResultListener on their
 * own.
 */
public class PermissionWrapper {
}
