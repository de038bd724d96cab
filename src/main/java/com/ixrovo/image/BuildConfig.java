package com.ixrovo.image;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
