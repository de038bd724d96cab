/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixrovo.schemerouter;

public class QueryParamsBuilder {
}
