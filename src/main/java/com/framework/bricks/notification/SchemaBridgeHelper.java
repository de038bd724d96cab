package com.framework.bricks.notification;

import android.content.Context;

public class SchemaBridgeHelper {
    /**
     * Both methods take a Context and a schema URL string.
     */
    public native static void a(Context context, String schemaUrl);

    public native static void b(Context context, String schemaUrl);
}
