package com.ixrovo.appupgrade;

public final class BuildConfig {
}
