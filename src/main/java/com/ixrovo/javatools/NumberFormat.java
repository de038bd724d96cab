/*
 * An empty class marked deprecated; it declares no members at all.
 */
package com.ixrovo.javatools;

@Deprecated
public class NumberFormat {
}
