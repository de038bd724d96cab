/*
 * Keeps one shared registry of scheme modules and offers a scheme string to each module in
 * registration order until one accepts it. register skips nulls and modules already present by
 * equals. route parses the string once, and logs a warning when no module handles it.
 */
package com.ixrovo.schemerouter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SchemeRegister {

    public List<ISchemeBase> schemes = new ArrayList<>();

    public static final SchemeRegister getInstance() {
        return SingletonHolder.getInstance();
    }

    public void register(ISchemeBase... schemeBases) {
        for (ISchemeBase base : schemeBases) {
            if (base != null && !schemes.contains(base)) {
                schemes.add(base);
            }
        }
    }

    public boolean route(Object caller, Context context, String scheme) {
        // A null context or an empty or null string returns false at once, before any parsing or
        // logging.
        if (context == null || TextUtils.isEmpty(scheme)) {
            return false;
        }
        Uri uri = Uri.parse(scheme);
        // Iterates over a copy, so a module that registers others while dispatching does not break
        // this loop.
        for (ISchemeBase base : new ArrayList<>(schemes)) {
            if (base.DispatherRouter(context, caller, uri, scheme)) {
                return true;
            }
        }
        logUnhandledScheme(scheme);
        return false;
    }

    public static class SingletonHolder {

        /**
         * Built when SingletonHolder is first used, so getInstance always returns this one
         * instance.
         */
        public static final SchemeRegister INSTANCE = new SchemeRegister();

        public static SchemeRegister getInstance() {
            return INSTANCE;
        }
    }

    private SchemeRegister() {
    }

    public final void logUnhandledScheme(String scheme) {
        Log.w("SchemeRegister", "no module handles " + scheme);
    }
}
