/*
 * Observes one activity's touch stream and turns taps into click events. The owning activity
 * passes every MotionEvent to handleTouchEvent, which feeds a GestureDetector. Its listener stores
 * the down point and clears it on fling, long press or cancel. On a single tap up with a stored
 * point, it searches contentView for the touched view through TouchEventCore and passes it to
 * AutoEventInfoCollector.collectClickEvent. downPoint is the only state shared between the gesture
 * callbacks.
 */
package com.ixrovo.eventanalysis.autoevent.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixrovo.eventanalysis.autoevent.IAutoEventConfig;
import com.ixrovo.eventanalysis.autoevent.TouchViewInfo;

public class AutoEventHandler {

    /**
     * Also the Activity that owns this handler; the constructor rejects any other config type.
     */
    public IAutoEventConfig config;
    /**
     * Raw screen coordinates of the last down; null means no tap is pending.
     */
    public PointF downPoint;
    public Context context;
    /**
     * Root searched for the touched view; a null root makes every tap return without an event.
     */
    public View contentView;
    public GestureDetector gestureDetector;

    public AutoEventHandler(IAutoEventConfig config) {
        if (null == config) {
            throw new IllegalArgumentException("config can't be null!");
        }

        this.config = config;

        if (config instanceof Activity) {
            Activity activity = (Activity) config;
            context = activity;
            // Decor view when useDecorView() is true, otherwise android.R.id.content. The latter can be null
            // if called before setContentView.
            if (config.useDecorView()) {
                contentView = activity.getWindow().getDecorView();
            } else {
                contentView = activity.findViewById(android.R.id.content);
            }
        } else {
            throw new IllegalArgumentException("unexpected config type!");
        }

        // A GestureDetector built this way needs a thread with a Looper, so the handler must be
        // created on such a thread.
        gestureDetector = new GestureDetector(context, new AutoEventGestureListener());
    }

    public AutoEventHandler(IAutoEventConfig config, View contentView) {
        // The one-argument constructor runs first, so its null and Activity checks apply here too.
        this(config);

        if (null == contentView) {
            throw new IllegalArgumentException("contentView can't be null!");
        }

        // Replaces the view chosen from useDecorView(). An explicit view always wins.
        this.contentView = contentView;
    }

    /**
     * Static accessors used by the inner listener; setDownPoint returns the point it stored.
     */
    public static PointF getDownPoint(AutoEventHandler handler) {
        return handler.downPoint;
    }

    public static PointF setDownPoint(AutoEventHandler handler, PointF point) {
        handler.downPoint = point;
        return point;
    }

    public static View getContentView(AutoEventHandler handler) {
        return handler.contentView;
    }

    public static Context getContext(AutoEventHandler handler) {
        return handler.context;
    }

    public static IAutoEventConfig getConfig(AutoEventHandler handler) {
        return handler.config;
    }

    /**
     * Forgets the pending touch, so the next gesture starts clean.
     */
    public void resetDownPoint() {
        downPoint = null;
    }

    /**
     * Feeds one touch of the activity's stream to the gesture detector.
     */
    public void handleTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return;
        }
        // The detector sees the event first; a cancel then drops the pending tap, so a cancelled
        // gesture never reports a click.
        gestureDetector.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            resetDownPoint();
        }
    }

    public class AutoEventGestureListener implements GestureDetector.OnGestureListener {

        private AutoEventGestureListener() {
        }

        /**
         * A tap: the view under the touch that handles clicks makes a click event.
         */
        public final void onTap(MotionEvent event) {
            // The enabled flags are static and rechecked here, since they can change after the
            // handler exists.
            if (!config.isAutoEventEnabled() || contentView == null) {
                return;
            }
            // Null when no shown, non-ignored view under the touch handles it.
            TouchViewInfo touchInfo = TouchEventCore.findTouchTarget(contentView, event);
            if (touchInfo == null) {
                return;
            }
            AutoEventInfoCollector.collectClickEvent(context, config, touchInfo, null);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Only whether a point is stored matters to onSingleTapUp; the coordinates are not
            // read there.
            setDownPoint(AutoEventHandler.this, new PointF(e.getRawX(), e.getRawY()));
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // A fling is not a tap, so the pending point is dropped.
            resetDownPoint();
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press is not reported as a click.
            resetDownPoint();
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Example: the down stores the point, an up inside the tap region reaches here and
            // reports one click, then the reset means the next click needs a new down.
            if (getDownPoint(AutoEventHandler.this) != null) {
                onTap(e);
            }
            resetDownPoint();
            return false;
        }
    }

}
