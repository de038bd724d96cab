/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.pingan.common;

public class EventHelper {
}
