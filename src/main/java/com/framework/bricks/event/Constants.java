/*
 * Declares an empty Constants class with no fields or methods.
 */
package com.framework.bricks.event;

public class Constants {
}
