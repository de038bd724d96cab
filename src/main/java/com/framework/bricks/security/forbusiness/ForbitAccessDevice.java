package com.framework.bricks.security.forbusiness;

import android.app.Activity;

public class ForbitAccessDevice {
    /**
     * Native entry point only.
     */
    public static native void a(Activity activity, int type);
}
