/*
 * Base AppCompatActivity that reports a page event and click events without code in the subclass.
 * The AutoEventHandler is built on the first window focus after onCreate, so touches before that
 * reach the window unobserved. Afterwards dispatchTouchEvent hands every event to the handler
 * before normal dispatch, which lets it see taps that child views consume.
 */
package com.ixrovo.eventanalysis.autoevent.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrovo.eventanalysis.EventAnalysisManager;
import com.ixrovo.eventanalysis.autoevent.IAutoEventConfig;
import com.ixrovo.eventanalysis.autoevent.core.AutoEventHandler;
import com.ixrovo.eventanalysis.autoevent.core.AutoEventInfoCollector;

/**
 * 实现自动打点的ActionBarActivity基类
 */
public class AutoEventActionBarActivity extends AppCompatActivity implements IAutoEventConfig {

    /**
     * Null until the first focus, then kept for the activity's lifetime.
     */
    public AutoEventHandler autoEventHandler = null;
    public boolean handlerCreated = false;

    @Override
    public boolean isAutoEventEnabled() {
        return EventAnalysisManager.enabled && EventAnalysisManager.autoEventEnabled;
    }

    @Override
    public String getPageName() {
        // Runtime class name, so each subclass reports its own page unless it overrides this.
        return getClass().getName();
    }

    @Override
    public boolean useDecorView() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The static enabled flags are read on every touch, so switching them off stops
        // observation at once.
        if (autoEventHandler != null && isAutoEventEnabled()) {
            autoEventHandler.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean isAutoEventDebug() {
        return EventAnalysisManager.autoEventDebug;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlerCreated = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The content view is laid out by now; the handler is made once per activity.
        if (hasFocus && !handlerCreated) {
            autoEventHandler = new AutoEventHandler(this);
            handlerCreated = true;
            AutoEventInfoCollector.collectPageEvent(this, this, getPageName());
        }
    }

}
