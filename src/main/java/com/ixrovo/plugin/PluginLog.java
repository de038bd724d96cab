/*
 * Declares an empty class with no fields or methods.
 */
package com.ixrovo.plugin;

public class PluginLog{
}
