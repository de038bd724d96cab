package com.ixrovo.login;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Shared by the login tests: waits on the app's own async work while the main looper runs. */
public final class LoginTestUtil {
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("condition not reached");
    }

    /** The Application registers the device at start; the login calls need its key. */
    public static void awaitDeviceKey() throws InterruptedException {
        await(() -> MobileApiConfig.GetInstant().isDtkAvailable());
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
