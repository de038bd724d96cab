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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRootFrame();
    }


    /** The subclass's layout goes into the popup frame, over the showcase image. */
    @Override
    public void setContentView(int layoutResID) {
        getLayoutInflater().inflate(layoutResID, rootFrame, true);
    }


    @Override
    public void setContentView(View view) {
        rootFrame.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        rootFrame.addView(view, params);
    }

    /** Builds the frame: a dimmed full-screen layer holding the showcase image. */
    public final void initRootFrame() {
        rootFrame = new FrameLayout(this);
        rootFrame.setBackgroundColor(0x99000000);
        showcaseImage = new ImageView(this);
        showcaseImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rootFrame.addView(showcaseImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(rootFrame);
    }

    /**
     * Public with a single View parameter, so it can be bound through android:onClick in a layout.
     * It only calls closePopup.
     */
    public void onBackClick(View view) {
        closePopup();
    }

    /** Closes the popup, fading out. */
    public void closePopup() {
        finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        closePopup();
    }
}
