package com.valrato.permission;

/**
 * Declares no fields or methods, so an instance holds nothing.
 */
public class PermissionWrapper {
}
