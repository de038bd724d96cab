package com.ixrovo.support.ui.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ixrovo.support.ui.content.ContextSafeWrapper;

public class ToastUtil {

    public static void showCenteredToastNonNull(@NonNull Context context, int duration, CharSequence message) {
        // The toast is created with no text, then filled by setText below.
        Toast toast = Toast.makeText(new ContextSafeWrapper(context), null, duration);
        toast.setText(message);
        // Zero offsets place the toast exactly at the screen centre.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Same body as the NonNull variant; only the annotation differs.
     */
    public static void showCenteredToast(Context context, int duration, CharSequence message) {
        Toast toast = Toast.makeText(new ContextSafeWrapper(context), null, duration);
        toast.setText(message);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static native void c(Context context, CharSequence text, int duration);

    public static native void d(Context context, CharSequence text, int duration);

    public static native void e(Context context, int msgRes);

    public static native void f(Context context, CharSequence text);

    public static native void g(Context context, int msgRes);

    public static native void h(Context context, CharSequence text);

}
