package com.ixrovo.eventanalysis.autoevent.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.ixrovo.eventanalysis.autoevent.IAutoEventConfig;
import com.ixrovo.eventanalysis.autoevent.core.AutoEventHandler;

/**
 * 实现自动打点的Activity基类
 */
public class AutoEventActivity extends Activity implements IAutoEventConfig {

    /**
     * Starts null and handlerCreated starts false. Subclassing Activity is what lets this pass
     * AutoEventHandler's type check.
     */
    public AutoEventHandler autoEventHandler = null;
    public boolean handlerCreated = false;

    @Override
    public native boolean F();

    @Override
    public native String J();

    @Override
    public native boolean d();

    @Override
    public native boolean dispatchTouchEvent(MotionEvent ev);

    @Override
    public native boolean k();

    @Override
    public native void onCreate(Bundle savedInstanceState);

    @Override
    public native void onWindowFocusChanged(boolean hasFocus);

}
