/*
 * Wraps a Context so that window views added or removed through its application context tolerate a
 * window that is already gone. getApplicationContext returns an ApplicationContextSafeWrapper,
 * whose getSystemService swaps the window service for a WindowManagerSafeWrapper. That wrapper
 * forwards every call to the real WindowManager and swallows only the exceptions a dead or missing
 * window raises. Only the application-context route is wrapped, since getSystemService on the
 * outer wrapper is not overridden.
 */
package com.ixrovo.support.ui.content;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ContextSafeWrapper extends ContextWrapper {
    public ContextSafeWrapper(final Context base) {
        super(base);
    }

    @Override
    public Context getApplicationContext() {
        // A new wrapper is built on each call, so two calls return distinct but equivalent
        // objects.
        return new ApplicationContextSafeWrapper(getBaseContext().getApplicationContext());
    }

    public static final class ApplicationContextSafeWrapper extends ContextWrapper {

        public ApplicationContextSafeWrapper(final Context base) {
            super(base);
        }
        @Override
        public Object getSystemService(final String name) {
            Object service = super.getSystemService(name);
            // Other service names, or a window service that is not a WindowManager, pass through
            // unchanged.
            if (Context.WINDOW_SERVICE.equals(name) && service instanceof WindowManager) {
                return new WindowManagerSafeWrapper((WindowManager) service);
            }
            return service;
        }
    }

    public static final class WindowManagerSafeWrapper implements WindowManager {
        public WindowManager delegate;

        public WindowManagerSafeWrapper(final WindowManager delegate) {
            this.delegate = delegate;
        }

        @Override
        public Display getDefaultDisplay() {
            return delegate.getDefaultDisplay();
        }

        @Override
        public void removeViewImmediate(View view) {
            try {
                delegate.removeViewImmediate(view);
            } catch (IllegalArgumentException e) {
                // the view was never added or is already gone
            }
        }

        @Override
        public void removeView(View view) {
            try {
                delegate.removeView(view);
            } catch (IllegalArgumentException e) {
                // the view was never added or is already gone
            }
        }

        @Override
        public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
            safeUpdateViewLayout(view, params);
        }

        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            // Always recoverable, so an add on a dead window token fails silently and the caller
            // gets no sign that the view is not showing.
            safeAddView(view, params, true);
        }

        /** Adds the view; a dead window token is swallowed when recoverable, anything else is thrown. */
        public final void safeAddView(
                final View view, final ViewGroup.LayoutParams params, final boolean recoverable) {
            try {
                delegate.addView(view, params);
            } catch (RuntimeException e) {
                // With recoverable false every exception is rethrown; with true, a
                // BadTokenException is swallowed while, for example, a NullPointerException is
                // still rethrown.
                if (!recoverable || !isWindowGoneError(e)) {
                    throw e;
                }
            }
        }

        /** True for the failures a window whose activity is gone raises (bad token, not attached). */
        public final boolean isWindowGoneError(final Exception e) {
            // BadTokenException is itself a RuntimeException, so all three types reach this check
            // from the RuntimeException catches.
            return e instanceof WindowManager.BadTokenException
                    || e instanceof IllegalStateException
                    || e instanceof IllegalArgumentException;
        }

        /** Hidden in the SDK but abstract in the framework's WindowManager: forwarded. */
        public android.graphics.Region getCurrentImeTouchRegion() {
            return delegate.getCurrentImeTouchRegion();
        }

        public void requestAppKeyboardShortcuts(WindowManager.KeyboardShortcutsReceiver receiver, int deviceId) {
            delegate.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        public final void safeUpdateViewLayout(View view, ViewGroup.LayoutParams params) {
            try {
                delegate.updateViewLayout(view, params);
            } catch (RuntimeException e) {
                // Unlike safeAddView there is no recoverable switch: the same three exception
                // types are always swallowed.
                if (!isWindowGoneError(e)) {
                    throw e;
                }
            }
        }
    }
}
