/*
 * Rotates the header image in the pull-to-refresh header. During a pull, onPull turns an image
 * matrix about the pivot that onLoadingDrawableSet takes from the drawable's centre. While
 * refreshing, an endlessly repeating RotateAnimation spins the view. reset clears the animation
 * and returns the matrix to identity.
 */
package com.ixrovo.widgetutil.pulltorefresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.ixrovo.baselib.R;
import com.ixrovo.widgetutil.pulltorefresh.PullToRefreshBase;

public class RotateLoadingLayout extends LoadingLayout {

	/**
	 * Milliseconds for one 0 to 720 degree cycle, which is two full turns.
	 */
	static final int ROTATION_ANIMATION_DURATION = 1200;

	public final Animation rotateAnimation;
	public final Matrix matrix;

	public float pivotX;
	public float pivotY;

	public final boolean rotateWhilePulling;

	public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);

		// When the attribute is absent it defaults to true, which gives the proportional rotation
		// in onPull.
		rotateWhilePulling = attrs.getBoolean(R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling, true);

		// The MATRIX scale type is needed for the setImageMatrix calls below and in onPull to
		// affect drawing.
		headerImage.setScaleType(ImageView.ScaleType.MATRIX);
		matrix = new Matrix();
		headerImage.setImageMatrix(matrix);

		// Pivots are 0.5 relative to the view itself, so the refresh spin turns about the view
		// centre, not the matrix pivot.
		rotateAnimation = new RotateAnimation(0, 720f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
		rotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
	}

	@Override
	public void onLoadingDrawableSet(Drawable imageDrawable) {
		if (null != imageDrawable) {
			// Math.round gives the nearest whole pixel, so a width of 45 gives 22.5 and then 23. A
			// null drawable keeps the previous pivot.
			pivotX = Math.round(imageDrawable.getIntrinsicWidth() / 2f);
			pivotY =  Math.round(imageDrawable.getIntrinsicHeight() / 2f);
		}
	}

	@Override
	public void onPull(float scaleOfLayout) {
		final float angle;
		if (rotateWhilePulling) {
			// The angle grows without a cap: scale 0.5 gives 45 degrees and scale 2 gives 180
			// degrees.
			angle = scaleOfLayout * 90f;
		} else {
			// The angle stays at 0 up to scale 0.5, then climbs and clamps at 180. For example,
			// 0.75 gives 270 - 180 = 90 degrees, and 1.0 gives 180.
			angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
		}

		matrix.setRotate(angle, pivotX, pivotY);
		headerImage.setImageMatrix(matrix);
	}

	@Override
	public int getDefaultDrawableResId() {
		return R.drawable.default_ptr_rotate;
	}

	@Override
	public void onRefreshing() {
		headerImage.startAnimation(rotateAnimation);
	}

	@Override
	public void reset() {
		// Stops the infinite spin started in onRefreshing.
		headerImage.clearAnimation();
		resetMatrix();
	}

	public final void resetMatrix() {
		if (null != matrix) {
			// Identity matrix so that the next pull starts again from 0 degrees.
			matrix.reset();
			headerImage.setImageMatrix(matrix);
		}
	}

	@Override
	public void startLoadingAnimation() {

	}

	@Override
	public void stopLoadingAnimation() {

	}
}
