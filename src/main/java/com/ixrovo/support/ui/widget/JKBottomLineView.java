/*
 * A ConstraintLayout that inflates a fixed layout holding a title TextView, and is always measured
 * at 64dp tall. The title comes from android:text in XML at construction, or later from either
 * setTitle overload.
 */
package com.ixrovo.support.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrovo.support.ui.R;
import com.ixrovo.support.ui.util.ViewUtils;

public
class JKBottomLineView extends ConstraintLayout {

    public JKBottomLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public JKBottomLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by an EXACTLY spec of 64dp, for example 176px at
        // density 2.75, so layout params cannot change the height. The width spec passes through
        // unchanged.
        float height = ViewUtils.dp2px(getContext(), 64);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(CharSequence title) {
        TextView titleTV = findViewById(R.id.jkui_bottom_line_view_title);
        // If the inflated layout has no view with that id, the call does nothing.
        if (titleTV != null) {
            titleTV.setText(title);
        }
    }

    /**
     * res is a string resource id, which TextView.setText resolves.
     */
    public void setTitle(int res) {
        TextView titleTV = findViewById(R.id.jkui_bottom_line_view_title);
        if (titleTV != null) {
            titleTV.setText(res);
        }
    }


    public final void initView(Context context, AttributeSet attrs, int defStyle) {
        // attachToRoot true adds the inflated children straight to this view, so findViewById
        // below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.jkui_bottom_line_view, this, true);
        TypedArray tta = context.obtainStyledAttributes(attrs, R.styleable.JKBottomLineViewAttr, defStyle, 0);
        String title = tta.getString(R.styleable.JKBottomLineViewAttr_android_text);
        // A missing or empty text attribute leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(title)) {
            TextView titleTV = findViewById(R.id.jkui_bottom_line_view_title);
            if (titleTV != null) {
                titleTV.setText(title);
            }
        }
        tta.recycle();
    }

}
