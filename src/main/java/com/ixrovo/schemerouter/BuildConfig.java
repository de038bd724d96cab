package com.ixrovo.schemerouter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
