/*
 * Share material returned by the server, carrying one content string.
 */
package com.ixrovo.sharemodule.shareformoney.model;

public class ItemShareMaterial {
    public String content;
}
