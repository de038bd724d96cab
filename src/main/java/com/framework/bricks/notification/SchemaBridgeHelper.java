package com.framework.bricks.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixrovo.schemerouter.SchemeRegister;

public class SchemaBridgeHelper {
    /**
     * Both methods take a Context and a schema URL string.
     */
    /**
     * Routes the scheme; one no handler takes opens the app with it.
     */
    public static void routeSchema(Context context, String schemaUrl) {
        if (!SchemeRegister.getInstance().route(null, context, schemaUrl)) {
            launchApp(context, schemaUrl);
        }
    }

    /**
     * Opens the app (its launcher activity), with the link as data when there is one.
     */
    public static void launchApp(Context context, String schemaUrl) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        if (!TextUtils.isEmpty(schemaUrl)) {
            intent.setData(Uri.parse(schemaUrl));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }
}
