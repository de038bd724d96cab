/*
 * Holds a shared Gson created when the class loads, plus two TypeToken subclasses: one raw and one
 * for HashMap<?, ?>.
 */
package com.ixrovo.support.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class JsonMapper {

    public static Gson gson;
    static {
        gson = (gson == null) ? new Gson() : gson;
    }

    public static final class RawTypeToken extends TypeToken {
    }

    public static final class HashMapTypeToken extends TypeToken<HashMap<?, ?>> {
    }
}
