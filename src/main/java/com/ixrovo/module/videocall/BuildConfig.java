package com.ixrovo.module.videocall;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
