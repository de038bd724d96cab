/*
 * An empty class with no fields or methods.
 */
package com.ixrovo.support.ui.listener;

public class NoDoubleClick {
}
