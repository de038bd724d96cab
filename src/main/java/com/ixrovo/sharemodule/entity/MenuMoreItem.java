/*
 * Plain holder for a menu type code and its title text.
 */
package com.ixrovo.sharemodule.entity;

/**
 * 更多
 *
 */
public class MenuMoreItem {
    public int menuType;
    public String menuTitle;
}
