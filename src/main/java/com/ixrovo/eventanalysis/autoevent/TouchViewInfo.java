package com.ixrovo.eventanalysis.autoevent;

import android.view.View;

/**
 * The view a touch landed on, with the touch point in screen coordinates.
 */
public class TouchViewInfo {

    public View view;
    public float rawX;
    public float rawY;

    public TouchViewInfo(View view, float rawX, float rawY) {
        this.view = view;
        this.rawX = rawX;
        this.rawY = rawY;
    }
}
