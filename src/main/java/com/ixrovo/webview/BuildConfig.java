package com.ixrovo.webview;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
