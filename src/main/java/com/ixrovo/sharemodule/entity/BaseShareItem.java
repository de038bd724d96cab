/*
 * Base share entry with icon URL, share type code and icon label.
 */
package com.ixrovo.sharemodule.entity;

import java.io.Serializable;

public class BaseShareItem implements Serializable {
    public String iconUrl;
    public int shareType;
    public String iconText;
}
