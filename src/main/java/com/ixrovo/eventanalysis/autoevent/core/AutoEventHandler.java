package com.ixrovo.eventanalysis.autoevent.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixrovo.eventanalysis.autoevent.IAutoEventConfig;

/**
 * Links an Activity's touch stream to a GestureDetector for auto tracking.
 */
public class AutoEventHandler {

    public IAutoEventConfig config;
    public PointF downPoint;
    public Context context;
    public View contentView;
    public GestureDetector gestureDetector;

    /**
     * The config must be a non-null Activity, or this throws IllegalArgumentException.
     */
    public AutoEventHandler(IAutoEventConfig config) {
        if (null == config) {
            throw new IllegalArgumentException("config can't be null!");
        }

        this.config = config;

        // The config doubles as the Context and as the source of the content view.
        if (config instanceof Activity) {
            Activity activity = (Activity) config;
            context = activity;
            // Decor view when d() is true, otherwise android.R.id.content. The latter can be null
            // if called before setContentView.
            if (config.d()) {
                contentView = activity.getWindow().getDecorView();
            } else {
                contentView = activity.findViewById(android.R.id.content);
            }
        } else {
            // Non-Activity configs are rejected even if the caller plans to pass a view through
            // the other constructor.
            throw new IllegalArgumentException("unexpected config type!");
        }

        // Built last, so the listener sees context already set.
        gestureDetector = new GestureDetector(context, new AutoEventGestureListener());
    }

    public AutoEventHandler(IAutoEventConfig config, View contentView) {
        // The config checks run first, so a bad config throws before the contentView check.
        this(config);

        if (null == contentView) {
            throw new IllegalArgumentException("contentView can't be null!");
        }

        // Replaces the view chosen from d(). An explicit view always wins.
        this.contentView = contentView;
    }

    /**
     * Static accessors that take the handler explicitly. A null handler throws
     * NullPointerException.
     */
    public static PointF getDownPoint(AutoEventHandler handler) {
        return handler.downPoint;
    }

    /**
     * Returns the same point it stored, so a call can be chained.
     */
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

    public native void f();

    public native void g(MotionEvent ev);

    public class AutoEventGestureListener implements GestureDetector.OnGestureListener {

        private AutoEventGestureListener() {
        }

        public final native void a(MotionEvent event);

        @Override
        public native boolean onDown(MotionEvent e);

        @Override
        public native boolean onFling(MotionEvent e1, MotionEvent e2,
                                      float velocityX, float velocityY);

        @Override
        public native void onLongPress(MotionEvent e);

        @Override
        public native boolean onScroll(MotionEvent e1, MotionEvent e2,
                                       float distanceX, float distanceY);

        @Override
        public native void onShowPress(MotionEvent e);

        @Override
        public native boolean onSingleTapUp(MotionEvent e);
    }

}
