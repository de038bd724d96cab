package com.ixrovo.bricksandroid.framework.Components;

import android.app.Application;
import android.content.Context;

/**
 * Base Application of the framework: keeps the application context for code that has none at hand.
 */
public class BSBaseApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
