package com.ixrovo.externaldoctor;

import com.ixrovo.bricksandroid.framework.Components.BSBaseApplication;

/**
 * The app's Application: sets the built parts going.
 */
public class DoctorApplication extends BSBaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // base
        // network
        // login
        // webview
        // media
        // services
    }
}
