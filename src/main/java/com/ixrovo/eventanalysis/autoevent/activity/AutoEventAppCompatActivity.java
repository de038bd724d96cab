package com.ixrovo.eventanalysis.autoevent.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrovo.eventanalysis.autoevent.IAutoEventConfig;
import com.ixrovo.eventanalysis.autoevent.core.AutoEventHandler;

/**
 * 实现自动打点的AppCompatActivity基类
 */
public class AutoEventAppCompatActivity extends AppCompatActivity implements IAutoEventConfig {

    /**
     * Starts null and handlerCreated starts false. This must stay an Activity subclass, or
     * AutoEventHandler throws.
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
