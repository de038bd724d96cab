/*
 * A marker interface with no members, implemented by MServerResponse.
 */
package com.framework.bricks.upload;

public interface IResponse {
}
