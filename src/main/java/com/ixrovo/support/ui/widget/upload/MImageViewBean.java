/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.ixrovo.support.ui.widget.upload;

public class MImageViewBean {
}
