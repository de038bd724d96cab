package com.ixrovo.support.ui.util;

import android.animation.TimeInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class AnimationUtils {

    /**
     * One shared instance, created once when the class is loaded.
     */
    public static final TimeInterpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();

    public static native int a(int startColor, int endColor, float fraction);

}
