/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi;

public class JkUserInfoManager {
}
