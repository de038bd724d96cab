/*
 * An empty class: it declares no fields, methods or constants.
 */
package com.ixrovo.module.videocall;

public class Constant {
}
