package com.ixrovo.support.permission;

/**
 * Title and description text shown for one permission code, as in PermissionActivity's float view.
 */
public class PermissionItem {
    public String title;
    public String description;

    public native void a(String title);

    public native void b(String description);
}
