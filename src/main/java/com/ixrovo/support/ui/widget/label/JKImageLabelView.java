/*
 * Builds a label from an inflated layout that holds an image view and a text view, both filled
 * from XML attributes. Each constructor calls initView. initView inflates the layout into this
 * view and installs a rect drawable from the attributes as background while keeping the earlier
 * padding. It then reads text size, colour, text and the left icon from a styled array. setTitle
 * is also how the text is changed afterwards: it wraps long titles and hides the text view for
 * empty ones.
 */
package com.ixrovo.support.ui.widget.label;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovo.support.ui.R;
import com.ixrovo.support.ui.drawable.JKDefaultRectDrawable;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 带图标和文字的标签
 */
public class JKImageLabelView extends LinearLayout {

    public ImageView iconView;
    public TextView titleView;
    public Drawable iconDrawable;

    /**
     * Stays null when no rect drawable is configured or when building it throws
     * XmlPullParserException.
     */
    public JKDefaultRectDrawable backgroundDrawable;

    public JKImageLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            initView(context, attrs, getDefaultStyle());
        } catch (XmlPullParserException e) {
            // If JKDefaultRectDrawable throws, initView stops before the child views are looked
            // up. iconView and titleView then remain null, and setTitle does nothing.
            backgroundDrawable = null;
        }
    }

    public JKImageLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            initView(context, attrs, defStyleAttr);
        } catch (XmlPullParserException e) {
            backgroundDrawable = null;
        }
    }

    public void initView(Context context, AttributeSet attrs, int defStyleAttr) throws XmlPullParserException {

        // With attachToRoot set to true, inflate returns this view itself, so root and this are
        // the same object below.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.jkui_icon_tag_label_view, this, true);

        backgroundDrawable = JKDefaultRectDrawable.createFromAttributes(context, attrs, defStyleAttr);
        //先暂存padding,设置背景会修改padding
        int[] paddings = new int[]{
                getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()
        };

        if (backgroundDrawable != null) {
            root.setBackground(backgroundDrawable);
        }
        //恢复padding
        setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
        iconView = (ImageView) root.findViewById(R.id.jkui_icon_tag_label_view_img);
        titleView = (TextView) root.findViewById(R.id.jkui_icon_tag_label_view_txt);


        // defStyleAttr is whatever the constructor passed; the two-argument constructor passes
        // getDefaultStyle().
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.JKImageLabelViewAttr, defStyleAttr, 0);

        // Falls back to 10 pixels, not scaled pixels, because the size is applied with
        // COMPLEX_UNIT_PX below.
        float textSize = attributes.getDimensionPixelSize(R.styleable.JKImageLabelViewAttr_android_textSize, 10);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        int textColor = attributes.getColor(R.styleable.JKImageLabelViewAttr_android_textColor, Color.BLACK);
        titleView.setTextColor(textColor);

        // A missing text attribute yields null, which setTitle ignores, so the text view keeps the
        // visibility it has in the layout.
        String titleName = attributes.getString(R.styleable.JKImageLabelViewAttr_android_text);
        setTitle(titleName);

        iconDrawable = attributes.getDrawable(R.styleable.JKImageLabelViewAttr_leftIcon);
        if (iconDrawable != null) {
            // Animation lists from XML are switched to looping and started right away.
            if (iconDrawable instanceof AnimationDrawable) {
                AnimationDrawable drawable = (AnimationDrawable) iconDrawable;
                drawable.setOneShot(false);
                drawable.start();
            }
            iconView.setImageDrawable(iconDrawable);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        attributes.recycle();
    }

    public int getDefaultStyle() {
        return R.style.Widget_JKLabel_JKBgTagLabelView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Only replaces the stored field; the image view is not given the new drawable here.
     */
    public void setAnimation(AnimationDrawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    public void setTitle(String s) {
        // Null is ignored entirely, while an empty string hides the text view. Longer titles get a
        // single break after the tenth character: "ABCDEFGHIJKLM" becomes "ABCDEFGHIJ" and "KLM".
        // A 25-character title leaves 15 characters on the second line.
        if (titleView != null && s != null) {
            if (TextUtils.isEmpty(s)) {
                titleView.setVisibility(View.GONE);
            } else {

                //超过10个字符时换行
                if (s.length() > 10) {
                    String s1 = s.substring(0, 10);
                    String s2 = s.substring(10);
                    s = s1 + "\n" + s2;
                }
                titleView.setText(s);
                titleView.setVisibility(View.VISIBLE);
            }
        }

    }
}
