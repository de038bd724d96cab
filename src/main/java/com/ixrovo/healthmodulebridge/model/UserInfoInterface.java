/*
 * Declares no members; it serves only as a type for implementers.
 */
package com.ixrovo.healthmodulebridge.model;

public interface UserInfoInterface {
}
