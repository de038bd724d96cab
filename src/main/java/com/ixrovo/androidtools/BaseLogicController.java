/*
 * Declares an abstract class with no fields, constructors or methods of its own.
 */
package com.ixrovo.androidtools;

public abstract class BaseLogicController {


}
