/*
 * An empty class with an empty nested Builder; neither has members.
 */
package com.ixrovo.support.ui.popup;

public class CenterImageToast {

    public static class Builder {
    }
}
