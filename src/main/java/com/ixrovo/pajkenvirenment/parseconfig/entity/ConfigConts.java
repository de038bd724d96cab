/*
 * Declares an empty interface with no constants or methods.
 */
package com.ixrovo.pajkenvirenment.parseconfig.entity;

public interface ConfigConts {
}
