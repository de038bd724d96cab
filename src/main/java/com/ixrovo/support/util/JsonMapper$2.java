package com.ixrovo.support.util;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class JsonMapper$2 extends TypeToken<HashMap<?, ?>> {
}
