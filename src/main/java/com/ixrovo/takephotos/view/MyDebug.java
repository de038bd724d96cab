package com.ixrovo.takephotos.view;

/**
 * Switch for the camera's debug logging.
 */
public class MyDebug {
    public static final boolean LOG = false;
}
