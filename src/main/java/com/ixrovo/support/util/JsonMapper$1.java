package com.ixrovo.support.util;

import com.google.gson.reflect.TypeToken;

public final class JsonMapper$1 extends TypeToken {
}
