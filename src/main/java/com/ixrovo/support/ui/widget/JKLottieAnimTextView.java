/*
 * Shows a Lottie animation with a title and picks its layout by orientation. LinearLayout's own
 * constructor has already applied android:orientation, so init inflates the horizontal or vertical
 * layout and finds both child views. init then reads from XML the title size, colour, ellipsize
 * and text, the animation asset, a tint and an optional fixed animation size. Later setters
 * forward to the animation view, and onMeasure applies the stored size to it before each measure.
 */
package com.ixrovo.support.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.ixrovo.support.ui.R;

import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * 支持xml属性:
 * - lottieName: 动画json文件名称
 * - android:text: title
 * - android:textSize: title的大小
 * - android:textColor: title的颜色
 *
 */
public class JKLottieAnimTextView extends LinearLayout {

    /**
     * Set by init from the inflated layout; every method below uses them.
     */
    public LottieAnimationView animationView;
    public TextView titleView;

    public JKLottieAnimTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // init declares XmlPullParserException; it is caught and ignored here, so construction
        // goes on.
        try {
            init(context, attrs, 0);
        } catch (XmlPullParserException e) {
        }
    }

    public JKLottieAnimTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            init(context, attrs, defStyleAttr);
        } catch (XmlPullParserException e) {
        }
    }

    /** Empty text hides the title. */
    public void setTitle(String text) {
        titleView.setText(text);
        titleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) throws XmlPullParserException {

        // Without android:orientation a LinearLayout is horizontal, so the horizontal layout is
        // the default.
        int layoutResId = getOrientation() == LinearLayout.HORIZONTAL ? R.layout.jkui_lottie_anim_text_view_horizontal : R.layout.jkui_lottie_anim_text_view_vertical;
        View view = LayoutInflater.from(context).inflate(layoutResId, this, true);

        animationView = view.findViewById(R.id.jkui_lottie_anim_text_view_anim_view);
        titleView = view.findViewById(R.id.jkui_lottie_anim_text_view_title);

        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.JKLottieAnimTextViewAttr, defStyleAttr, 0);

        // The default of 15 is in pixels, not sp; because the value is already in pixels, it is
        // applied with COMPLEX_UNIT_PX.
        float titleSize = typedArray.getDimensionPixelSize(R.styleable.JKLottieAnimTextViewAttr_android_textSize, 15);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        
        int titleColor = typedArray.getColor(R.styleable.JKLottieAnimTextViewAttr_android_textColor, Color.BLACK);
        titleView.setTextColor(titleColor);

        // 设置文本省略
        int ellipsize = typedArray.getInt(R.styleable.JKLottieAnimTextViewAttr_android_ellipsize, -1);

        // Values follow android:ellipsize, where 0 is none. A 0 or a missing attribute (-1) leaves
        // the title's own setting, and each other mode also makes the title single-line.
        switch (ellipsize) {

            case 1:
                titleView.setEllipsize(TextUtils.TruncateAt.START);
                titleView.setSingleLine(true);
                break;

            case 2:
                titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                titleView.setSingleLine(true);
                break;

            case 3:
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setSingleLine(true);
                break;

            case 4:
                titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                titleView.setSingleLine(true);
                break;

        }

        String title = typedArray.getString(R.styleable.JKLottieAnimTextViewAttr_android_text);
        // Goes through setTitle so that a missing or empty text hides the title.
        setTitle(title);

        String lottieName = typedArray.getString(R.styleable.JKLottieAnimTextViewAttr_lottieName);
        if (!TextUtils.isEmpty(lottieName)) {
            // The name is an asset path; with none given, the view keeps whatever the layout set.
            animationView.setAnimation(lottieName);
        }

        // hasValue separates a missing tint from a colour of 0; the "**" key path matches every
        // layer.
        if (typedArray.hasValue(R.styleable.JKLottieAnimTextViewAttr_lottieColor)) {
            SimpleColorFilter filter = new SimpleColorFilter(
                    typedArray.getColor(R.styleable.JKLottieAnimTextViewAttr_lottieColor, 0));
            KeyPath keyPath = new KeyPath("**");
            LottieValueCallback<ColorFilter> callback = new LottieValueCallback<>(filter);
            animationView.addValueCallback(
                    keyPath, LottieProperty.COLOR_FILTER, callback);
        }

        // getDimension yields pixels as a float, truncated here to int; 0 means not given.
        lottieWidth = (int) typedArray.getDimension(R.styleable.JKLottieAnimTextViewAttr_lottieWidth, 0);
        lottieHeight = (int) typedArray.getDimension(R.styleable.JKLottieAnimTextViewAttr_lottieHeight, 0);

        typedArray.recycle();
    }

    /** An http(s) address is loaded from the network, any other name from assets; then it plays. */
    public void setLottieResource(String resId) {
        // Null or empty names are ignored, and nothing is played.
        if (TextUtils.isEmpty(resId)) {
            return;
        }
        // Only these two prefixes choose the network; anything else is loaded as an asset name.
        if (resId.startsWith("http://") || resId.startsWith("https://")) {
            animationView.setAnimationFromUrl(resId);
        } else {
            animationView.setAnimation(resId);
        }
        playAnimation();
    }

    public final void playAnimation() {
        animationView.playAnimation();
    }

    public void setRepeatCount(int count) {
        animationView.setRepeatCount(count);
    }

    public void setAnimation(String fileName) {
        animationView.setAnimation(fileName);
    }

    /** Tints every layer of the animation. */
    public void setLottieColor(int color) {
        // Each call adds a colour-filter callback for every layer, the same way the lottieColor
        // attribute does.
        animationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                new LottieValueCallback<ColorFilter>(new SimpleColorFilter(color)));
    }

    /**
     * Pixel size of the animation from lottieWidth and lottieHeight; 0 means not set.
     */
    public int lottieWidth;
    public int lottieHeight;

    /** A lottieWidth/lottieHeight given in XML sizes the animation view. */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes must be positive; otherwise the layout's own size stays.
        if (lottieWidth > 0 && lottieHeight > 0) {
            LayoutParams params = (LayoutParams) animationView.getLayoutParams();
            // Layout params are replaced only when they differ, because setLayoutParams requests
            // another layout and would otherwise do so on every measure.
            if (params.width != lottieWidth || params.height != lottieHeight) {
                params.width = lottieWidth;
                params.height = lottieHeight;
                animationView.setLayoutParams(params);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
