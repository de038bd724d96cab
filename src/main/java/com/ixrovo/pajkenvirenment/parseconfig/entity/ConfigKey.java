/*
 * Declares an empty interface; it holds no keys or methods.
 */
package com.ixrovo.pajkenvirenment.parseconfig.entity;

public interface ConfigKey {
}
