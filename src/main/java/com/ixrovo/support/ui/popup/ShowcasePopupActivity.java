package com.ixrovo.support.ui.popup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 通用浮层基类
 */
public abstract class ShowcasePopupActivity extends Activity {
    public ImageView showcaseImage;
    public FrameLayout rootFrame;

    @Override
    public native void onCreate(Bundle savedInstanceState);


    @Override
    public native void setContentView(int layoutResID);


    @Override
    public native void setContentView(View view);

    @Override
    public native void setContentView(View view, ViewGroup.LayoutParams params);

    public final native void a();

    /**
     * Public with a single View parameter, so it can be bound through android:onClick in a layout.
     * It only calls c.
     */
    public void onBackClick(View view) {
        c();
    }

    public native void c();

    @Override
    public native void onBackPressed();
}
