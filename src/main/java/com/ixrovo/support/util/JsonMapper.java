package com.ixrovo.support.util;

import com.google.gson.Gson;

public class JsonMapper {

    public static Gson gson;
    static {
        // The static field is still null during class initialization, so this always creates a new
        // Gson.
        gson = (gson == null) ? new Gson() : gson;
    }
}
