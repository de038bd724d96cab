/*
 * Has no members, so implementing it requires writing no methods.
 */
package com.ixrovo.healthmodulebridge.pajkinterface;

public interface SchemeExecutor {
}
