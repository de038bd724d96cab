package com.ixrovo.schemerouter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SchemeRegister {

    /**
     * Public and mutable, so any holder of the instance can change the registered list directly.
     */
    public List<ISchemeBase> schemes = new ArrayList<>();

    public static final native SchemeRegister a();

    public native void b(ISchemeBase... schemeBases);

    public native boolean c(Object caller, Context context, String scheme);

    public static class SingletonHolder {

        /**
         * Built on first use of SingletonHolder; the private constructor stops other classes
         * creating instances.
         */
        public static final SchemeRegister INSTANCE = new SchemeRegister();

        public static SchemeRegister getInstance() {
            return INSTANCE;
        }
    }

    private SchemeRegister() {
    }

    public final native void d(String scheme);
}
