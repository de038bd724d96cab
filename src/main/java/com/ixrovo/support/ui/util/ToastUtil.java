/*
 * Shows toasts with a ContextSafeWrapper around the given context. The showToast family centers
 * the toast and runs on the calling thread. The show family keeps the default position and posts
 * to the main thread when called from elsewhere. The Res variants read a string resource first,
 * and the shorter overloads default to LENGTH_SHORT.
 */
package com.ixrovo.support.ui.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ixrovo.support.ui.content.ContextSafeWrapper;

public class ToastUtil {

    /**
     * Gravity CENTER with zero offsets places the toast in the middle of the screen; the context
     * must not be null.
     */
    public static void showCenteredToastNonNull(@NonNull Context context, int duration, CharSequence message) {
        // The toast is created with empty text, then filled by setText below.
        Toast toast = Toast.makeText(new ContextSafeWrapper(context), "", duration);
        toast.setText(message);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Does the same as the non-null variant but has no annotation and no null check of its own.
     */
    public static void showCenteredToast(Context context, int duration, CharSequence message) {
        Toast toast = Toast.makeText(new ContextSafeWrapper(context), "", duration);
        toast.setText(message);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        // A null context or text ends the call before Toast is reached.
        if (context == null || text == null) {
            return;
        }
        showCenteredToastNonNull(context, duration, text);
    }

    public static void show(Context context, CharSequence text, int duration) {
        if (context == null || text == null) {
            return;
        }
        // Wrapped in a Runnable so the same work can either run directly or be posted.
        Runnable show = () -> Toast.makeText(new ContextSafeWrapper(context), text, duration).show();
        // Off the main thread (a reply on a worker) the toast is posted to it, as Toast needs a looper.
        if (Looper.myLooper() == Looper.getMainLooper()) { show.run(); } else { new Handler(Looper.getMainLooper()).post(show); }
    }

    /**
     * The context is checked before getString, which needs it, and the text then goes through
     * showToast.
     */
    public static void showToastRes(Context context, int msgRes) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(msgRes), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Works like showToastRes but goes through show, so it may be called from any thread.
     */
    public static void showRes(Context context, int msgRes) {
        if (context == null) {
            return;
        }
        show(context, context.getString(msgRes), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

}
