/*
 * A RecyclerView that stops intercepting touches while more than one finger is down, so a child
 * keeps multi-finger gestures instead of the list scrolling. multiTouch is set when a second
 * finger lands and cleared only when the last one lifts.
 */
package com.ixrovo.selectpic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class PreviewRecyclerView extends RecyclerView {

    public boolean multiTouch;    //手指是否多点触控

    public PreviewRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The flag is updated here as well as in onInterceptTouchEvent because dispatch sees every
        // event, while interception may be skipped for later events of a gesture.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:  // 手指多点触控
                multiTouch = true;
                break;
            // Lifting a finger other than the last sends ACTION_POINTER_UP, which leaves the flag
            // set.
            case MotionEvent.ACTION_UP:  // 多点触控结束
                multiTouch = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:  // 手指多点触控
                multiTouch = true;
                break;
            case MotionEvent.ACTION_UP:  // 多点触控结束
                multiTouch = false;
                break;
        }
        if (multiTouch) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
    }
}
