/*
 * Holds the title and description that a dialog or the float view shows for one permission group.
 */
package com.ixrovo.support.permission;

public class PermissionItem {
    public String title;
    public String description;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
