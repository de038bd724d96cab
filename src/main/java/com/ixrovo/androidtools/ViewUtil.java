/*
 * Declares a deprecated class with no fields, constructors or methods of its own.
 */
package com.ixrovo.androidtools;

@Deprecated
public class ViewUtil {
}
