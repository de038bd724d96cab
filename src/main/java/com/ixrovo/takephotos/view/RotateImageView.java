package com.ixrovo.takephotos.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Camera button whose icon turns with the device, so it stays upright.
 */
public class RotateImageView extends AppCompatImageView {

    public int degree;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDegree(int degree) {
        this.degree = degree % 360;
        setRotation(-this.degree);
    }
}
