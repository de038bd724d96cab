/*
 * Shows a frame-by-frame loading image in the pull-to-refresh header instead of rotating one.
 * startLoadingAnimation and stopLoadingAnimation start and stop the AnimationDrawable on
 * headerImage, but only while hasAnimationDrawable is set. The pull and refreshing callbacks do
 * nothing here. Sizes come from dimension resources, and setVisibleLayoutParams and
 * setHiddenLayoutParams swap the layout params of loadingImage between a plain bottom-centred
 * placement and one with a negative top margin.
 */
package com.ixrovo.widgetutil.pulltorefresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.ixrovo.baselib.R;
import com.ixrovo.widgetutil.pulltorefresh.PullToRefreshBase;

public class PillLoadingLayout extends LoadingLayout {

    public PillLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
    }

    @Override
    public void stopLoadingAnimation() {
        if(hasAnimationDrawable){
            // The cast assumes hasAnimationDrawable means headerImage currently holds an
            // AnimationDrawable; any other drawable would throw ClassCastException.
            AnimationDrawable drawable = (AnimationDrawable) headerImage.getDrawable();
            drawable.stop();
        }
    }

    @Override
    public int getDefaultDrawableResId() {
        return R.drawable.pill_loading_layout_1;
    }

    @Override
    public int getVerticalContentSize() {
        // getDimension returns a float pixel value that the int cast truncates, so for example
        // 48.75 becomes 48.
        return (int) getResources().getDimension(R.dimen.pill_ptr_content_refresh_height_1);
    }

    @Override
    public int getVerticalLayout() {
        return R.layout.pull_to_refresh_header_vertical_pill_1;
    }

    @Override
    public void onLoadingDrawableSet(Drawable imageDrawable) {

    }

    @Override
    public void onPull(float scaleOfLayout) {

    }

    @Override
    public void onRefreshing() {
    }

    @Override
    public void reset() {
        headerImage.clearAnimation();
        resetMatrix();
    }

    public final void resetMatrix() {
    }

    @Override
    public void setBackground(Drawable drawable) {
        // Returns silently when loadingImage is null, so a null view is never dereferenced here.
        if(loadingImage==null){
            return;
        }
        loadingImage.setImageDrawable(drawable);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
    }

    @Override
    public void setVisibleLayoutParams() {
        // getDimensionPixelOffset already truncates to whole pixels, so w and h are ints.
        int w = getResources().getDimensionPixelOffset(R.dimen.pill_ptr_image_bg_width_1);
        int h = getResources().getDimensionPixelOffset(R.dimen.pill_ptr_image_bg_height_1);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        loadingImage.setLayoutParams(layoutParams);
    }

    @Override
    public void setHiddenLayoutParams() {
        int w = getResources().getDimensionPixelOffset(R.dimen.pill_ptr_image_bg_width_1);
        int h = getResources().getDimensionPixelOffset(R.dimen.pill_ptr_image_bg_height_1);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        // The hide-height dimension is negated into a top margin, so 30px becomes -30. This is the
        // only difference from the visible params, which set no margins.
        int padding = -getResources().getDimensionPixelOffset(R.dimen.pill_ptr_content_refresh_hide_height_1);
        layoutParams.setMargins(0, padding, 0, 0);
        layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        loadingImage.setLayoutParams(layoutParams);
    }

    @Override
    public void startLoadingAnimation() {
        if(hasAnimationDrawable){
            // Same guard and cast as in stopLoadingAnimation.
            AnimationDrawable drawable = (AnimationDrawable) headerImage.getDrawable();
            drawable.start();
        }
    }
}
