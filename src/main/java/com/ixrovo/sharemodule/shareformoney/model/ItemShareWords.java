/*
 * Empty model type with no fields or behaviour.
 */
package com.ixrovo.sharemodule.shareformoney.model;

public class ItemShareWords {
}
