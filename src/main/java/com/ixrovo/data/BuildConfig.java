package com.ixrovo.data;

public final class BuildConfig {
}
