/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixrovo.login.entity;

public class LoginInfo {
}
