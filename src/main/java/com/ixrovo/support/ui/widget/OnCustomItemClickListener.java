/*
 * Declares an item click listener interface with no methods.
 */
package com.ixrovo.support.ui.widget;

public interface OnCustomItemClickListener
{
}
