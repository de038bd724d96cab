/*
 * An empty Serializable class with no fields, so its instances carry no state.
 */
package com.ixrovo.androidtools;

import java.io.Serializable;

public class SchemeItem implements Serializable {
}
