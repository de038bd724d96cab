/*
 * Interpolates packed ARGB colors channel by channel and holds one shared fast-out-slow-in
 * interpolator for animations.
 */
package com.ixrovo.support.ui.util;

import android.animation.TimeInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class AnimationUtils {

    /**
     * One instance serves every caller instead of a new interpolator per animation.
     */
    public static final TimeInterpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();

    /**
     * Alpha, red, green and blue are each split out, blended linearly by fraction and packed back.
     * For example, red going from 0 to 255 at fraction 0.5 gives round(127.5) = 128.
     */
    public static int evaluateColor(int startColor, int endColor, float fraction) {
        int startA = (startColor >>> 24) & 0xFF, startR = (startColor >> 16) & 0xFF, startG = (startColor >> 8) & 0xFF, startB = startColor & 0xFF;
        int endA = (endColor >>> 24) & 0xFF, endR = (endColor >> 16) & 0xFF, endG = (endColor >> 8) & 0xFF, endB = endColor & 0xFF;
        return (Math.round(startA + fraction * (endA - startA)) << 24)
                | (Math.round(startR + fraction * (endR - startR)) << 16)
                | (Math.round(startG + fraction * (endG - startG)) << 8)
                | Math.round(startB + fraction * (endB - startB));
    }

}
