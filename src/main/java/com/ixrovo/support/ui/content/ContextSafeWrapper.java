package com.ixrovo.support.ui.content;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Only getApplicationContext is overridden; every other call goes straight to the base Context.
 */
public class ContextSafeWrapper extends ContextWrapper {
    public ContextSafeWrapper(final Context base) {
        super(base);
    }

    @Override
    public native Context getApplicationContext();

    /**
     * Forwards everything to its base except getSystemService.
     */
    public static final class ApplicationContextSafeWrapper extends ContextWrapper {

        public ApplicationContextSafeWrapper(final Context base) {
            super(base);
        }
        @Override
        public native Object getSystemService(final String name);
    }

    /**
     * Implements WindowManager through delegate; the constructor stores null without checking, and
     * the field can be reassigned later.
     */
    public static final class WindowManagerSafeWrapper implements WindowManager {
        public WindowManager delegate;

        public WindowManagerSafeWrapper(final WindowManager delegate) {
            this.delegate = delegate;
        }

        @Override
        public native Display getDefaultDisplay();

        @Override
        public native void removeViewImmediate(View view);

        @Override
        public native void removeView(View view);

        @Override
        public native void updateViewLayout(View view, ViewGroup.LayoutParams params);

        @Override
        public native void addView(View view, ViewGroup.LayoutParams params);

        public final native void a(
                final View view, final ViewGroup.LayoutParams params, final boolean recoverable);
        public final native boolean b(final Exception e);

        public final native void c(View view, ViewGroup.LayoutParams params);
    }
}
