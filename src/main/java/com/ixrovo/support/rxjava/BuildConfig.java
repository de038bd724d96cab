package com.ixrovo.support.rxjava;

public final class BuildConfig {
}
