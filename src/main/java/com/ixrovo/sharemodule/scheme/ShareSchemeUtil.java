/*
 * Declares a class with no members.
 */
package com.ixrovo.sharemodule.scheme;

public class ShareSchemeUtil {
}
