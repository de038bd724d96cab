package com.ixrovo.healthmodulebridge;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
