/*
 * A PopupWindow subclass whose constructors only delegate to PopupWindow, plus a nested touch
 * listener that forwards touches on views inside the popup to an AutoEventHandler while the
 * configured auto-event switch is on.
 */
package com.ixrovo.eventanalysis.autoevent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.ixrovo.eventanalysis.autoevent.IAutoEventConfig;
import com.ixrovo.eventanalysis.autoevent.core.AutoEventHandler;

public class AutoEventPopupWindow extends PopupWindow {

    public AutoEventPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoEventPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AutoEventPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Goes through the (View, int, int) constructor with a null content view and zero width and
     * height, which in turn passes focusable as false.
     */
    public AutoEventPopupWindow() {
        this(null, 0, 0);
    }

    public AutoEventPopupWindow(View contentView, int width, int height) {
        this(contentView, width, height, false);
    }

    public AutoEventPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    // 用于给弹出的popWindow中可点击的控件添加onTouchListener
    public static class AutoEventTouchListener implements View.OnTouchListener {
        public IAutoEventConfig config;
        public View view;
        public AutoEventHandler handler;

        /**
         * Returns false in every case, so the touch is not consumed and the view's own click
         * handling still runs; the handler is called only when handler and config are set and auto
         * events are enabled.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (handler != null && config != null && config.isAutoEventEnabled()) {
                handler.handleTouchEvent(event);
            }
            return false;
        }
    }

}
