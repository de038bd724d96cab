package com.framework.bricks.security.forbusiness;

import android.widget.Toast;

import com.framework.bricks.platformutil.RootUtils;

import android.app.Activity;

public class ForbitAccessDevice {
    /**
     * On a rooted device the user is warned; with a type other than 0 the page is also closed.
     */
    public static void check(Activity activity, int type) {
        if (activity == null || !RootUtils.isRooted(activity)) {
            return;
        }
        Toast.makeText(activity, "当前设备已root，存在安全风险", Toast.LENGTH_LONG).show();
        if (type != 0) {
            activity.finish();
        }
    }
}
