/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.valrato.scheme;

public class SchemeConstants {
}
