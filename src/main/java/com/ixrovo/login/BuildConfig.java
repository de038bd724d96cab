package com.ixrovo.login;

public final class BuildConfig {
}
