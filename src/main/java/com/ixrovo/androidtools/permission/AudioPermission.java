/*
 * Declares an empty class with no members or behaviour of its own.
 */
package com.ixrovo.androidtools.permission;

public class AudioPermission {
}
