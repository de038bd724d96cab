/*
 * Label that shows a looping Lottie animation, loaded from an asset, as its left compound
 * drawable. The constructors run the parent setup first and then initAttributes, which reads the
 * asset name and an optional tint colour. setAnimation starts an asynchronous load, and
 * setCompositionTask attaches the two listeners to the returned task. On success, setComposition
 * configures lottieDrawable, scales it to 20 pixels tall, places it left of the text and starts
 * playback. A load failure is rethrown as an IllegalStateException.
 */
package com.ixrovo.support.ui.widget.label;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.LottieTask;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.ixrovo.support.ui.R;

/**
 * 加载lottie动效的
 */
public class JKLottieLabelView extends JKIconLabelView {

    /**
     * Field initializers run only after the superclass constructor returns, so this drawable and
     * the listeners do not exist while the parent's applyBackground runs. initAttributes is called
     * afterwards, when they do.
     */
    public LottieDrawable lottieDrawable = new LottieDrawable();
    public final LottieListener<LottieComposition> compositionListener = this::setComposition;

    public final LottieListener<Throwable> errorListener = JKLottieLabelView::throwParseError;

    public JKLottieLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, getDefaultStyle());
    }

    public JKLottieLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    public static void throwParseError(Throwable e) {
        throw new IllegalStateException("Unable to parse composition", e);
    }

    private void setCompositionTask(LottieTask<LottieComposition> compositionTask) {
        if (compositionTask == null) {
            return;
        }
        lottieDrawable.clearComposition();
        // Removing before adding keeps a listener from being registered twice when the same task
        // is passed again.
        compositionTask.removeListener(compositionListener);
        compositionTask.removeFailureListener(errorListener);
        compositionTask.addListener(compositionListener);
        compositionTask.addFailureListener(errorListener);
    }

    public final void updateLayerType() {
        setLayerType(lottieDrawable.isAnimating() ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        // Every invalidation request is passed on for the drawable that asked.
        super.invalidateDrawable(drawable);
    }

    public void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JKLottieAnimTextViewAttr, defStyle, 0);
        String animationName = typedArray.getString(R.styleable.JKLottieAnimTextViewAttr_lottieName);
        if (!TextUtils.isEmpty(animationName)) {
            setAnimation(animationName);
        }
        if (typedArray.hasValue(R.styleable.JKLottieAnimTextViewAttr_lottieColor)) {
            // KeyPath "**" matches every layer, so the tint recolours the whole animation. The
            // callback is registered on the drawable before any composition has arrived.
            SimpleColorFilter colorFilter = new SimpleColorFilter(typedArray.getColor(R.styleable.JKLottieAnimTextViewAttr_lottieColor, Color.TRANSPARENT));
            KeyPath keyPath = new KeyPath("**");
            LottieValueCallback<ColorFilter> callback = new LottieValueCallback<>(colorFilter);
            lottieDrawable.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback);
        }
        typedArray.recycle();
    }

    public void setAnimation(final String lottieName) {
        final Context ctx = getContext();
        setCompositionTask(LottieCompositionFactory.fromAsset(ctx, lottieName));
    }

    public void setComposition(@NonNull LottieComposition composition) {
        lottieDrawable.setRepeatCount(Integer.MAX_VALUE);
        // With this view as the callback, each frame's invalidation reaches invalidateDrawable,
        // which redraws the view.
        lottieDrawable.setCallback(this);
        lottieDrawable.setComposition(composition);
        updateLayerType();
        // The scale makes the drawn height 20 pixels; for example, a composition 60 pixels tall
        // gives 20/60 ≈ 0.33.
        float ratio = 20f / lottieDrawable.getIntrinsicHeight();
        lottieDrawable.setScale(ratio);
        requestLayout();
        // Unlike the intrinsic-bounds variant, this uses the bounds the drawable already has.
        this.setCompoundDrawables(lottieDrawable, null, null, null);
        lottieDrawable.playAnimation();
    }
}
