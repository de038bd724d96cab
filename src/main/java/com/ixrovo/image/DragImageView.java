/*
 * An image view that the user moves with one finger and resizes with two, by changing its own
 * frame inside its parent rather than transforming the bitmap. onTouchEvent routes each gesture: a
 * first finger down starts a drag, a second starts a zoom, moves go to onDragMove, and lifting a
 * finger ends the mode. Zoom steps go to setScale, which grows or shrinks the frame around its
 * centre and records whether the frame still covers the parent on each axis. A drag can only move
 * the view along an axis whose flag says it covers the parent. The width limits are fixed in
 * setImageBitmap, so zoom multiples must be set before the bitmap.
 */
package com.ixrovo.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 *
 * 自定义图片控件是为了支持： 图片显示支持手势拖动和缩放的时候
 *
 * @see AppCompatImageView
 */
public class DragImageView extends AppCompatImageView {

    /**
     * These hold the last frame computed by setScale; onDragMove declares locals with the same
     * names, so only setScale writes these fields.
     */
    public int top;
    public int bottom;
    public int left;
    public int right;

    public float scale;
    public float lastDistance;
    public float currentDistance;

    //手指按下时的横坐标
    public int lastRawX;
    //手指按下时的纵坐标
    public int lastRawY;

    //手指按下时横坐标相对View左上角的偏移
    public int touchOffsetX;
    //手指按下时纵坐标相对View左上角的偏移
    public int touchOffsetY;

    //图片的原始高度
    public int imageHeight;
    //图片的原始宽度
    public int imageWidth;

    //图片放大的最大宽度
    public int maxWidth;
    //图片缩小的最小宽度
    public int minWidth;

    //控件在布局文件的初始top坐标
    public int initialTop = -1;

    //图片放大的最大倍数
    public int maxZoomMultiple = 4;
    //图片缩小的最小倍数
    public int minZoomMultiple = 4;

    /**
     * DRAG after a first finger goes down, ZOOM after a second, and NONE once any finger lifts.
     */
    public MODE mode = MODE.NONE;

    //标记图片纵向的边距是否足够
    public boolean fitsVertically = false;
    //标记图片横向的边距是否足够
    public boolean fitsHorizontally = false;

    /**
     * Set by setScale when a shrink leaves the frame covering the parent on neither axis; cleared
     * when a secondary finger lifts.
     */
    public boolean pendingReset = false; // 等待重置状态

    public Activity activity;

    public enum MODE {
        NONE, DRAG, ZOOM
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * 获取父组件的高度
     *
     * @return 父组件的高度
     */
    private int getParentHeight() {
        // Assumes the parent is a View, as the cast requires.
        return ((View) getParent()).getHeight();
    }

    /**
     * 获取父组件的宽度
     *
     * @return 父组件的宽度
     */
    private int getParentWidth() {
        return ((View) getParent()).getWidth();
    }
    
    //清除等待重置标记
    public void clearPendingReset(){
        pendingReset = false;
    }

    /**
     * 计算两点之间的直线距离
     *
     * @param event 四个点坐标
     * @return 距离值
     */
    public float calculateDistance(MotionEvent event) {
        // Reads pointers 0 and 1, so it is meant for events with at least two fingers; for fingers
        // 3 and 4 px apart it returns 5.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 开始缩放
     *
     * @param event 当前事件的信息
     */
    public void startZoom(MotionEvent event) {
        // Only an event with exactly two fingers starts a zoom, and its distance becomes the base
        // that later moves are divided by.
        if (event.getPointerCount() == 2) {
            mode = MODE.ZOOM;
            lastDistance = calculateDistance(event);
        }
    }

    /**
     * 开始拖动
     *
     * @param event 当前事件的信息
     */
    public void startDrag(MotionEvent event) {
        mode = MODE.DRAG;

        // Raw coordinates are screen-based, so they stay valid while the view moves under the
        // finger.
        lastRawX = (int) event.getRawX();
        lastRawY = (int) event.getRawY();

        touchOffsetX = (int) event.getX();
        // The vertical offset is raw Y minus the view's top in its parent, while the horizontal
        // offset uses the view-local X.
        touchOffsetY = lastRawY - getTop();
    }

    /**
     * 拖动，缩放图片
     *
     * @param event 当前事件的信息
     */
    public void onDragMove(MotionEvent event) {

        if (mode == MODE.DRAG) {
            // The frame is placed so the finger keeps its grab offset, using the raw position
            // saved at the previous event.
            int left = lastRawX - touchOffsetX;
            int right = lastRawX + getWidth() - touchOffsetX;
            int top = lastRawY - touchOffsetY;
            int bottom = lastRawY - touchOffsetY + getHeight();

            // On an axis the frame covers, the drag is clamped so no gap opens. Example: with
            // parent width 1080, view width 1500 and a proposed left of 20, the left edge is
            // pinned to 0 and right becomes 1500.
            if (fitsHorizontally) {
                if (left >= 0) {
                    left = 0;
                    right = getWidth();
                }
                if (right <= getParentWidth()) {
                    left = getParentWidth() - getWidth();
                    right = getParentWidth();
                }
            } else {
                // An axis that does not cover the parent keeps its current edges, so the image
                // cannot slide that way.
                left = getLeft();
                right = getRight();
            }

            if (fitsVertically) {
                if (top >= 0) {
                    top = 0;
                    bottom = getHeight();
                }
                if (bottom <= getParentHeight()) {
                    top = getParentHeight() - getHeight();
                    bottom = getParentHeight();
                }
            } else {
                top = getTop();
                bottom = getBottom();
            }

            //至少横向或者纵向边距有足够，则更新位置
            if (fitsHorizontally || fitsVertically) {
                // When neither axis covers the parent, the layout step is skipped entirely.
                layoutImage(left, top, right, bottom);
            }

            // Saved after layout, so the next move places the frame from this event's position.
            lastRawX = (int) event.getRawX();
            lastRawY = (int) event.getRawY();
        } else if (mode == MODE.ZOOM) {
            currentDistance = calculateDistance(event);
            float diffDistance = currentDistance - lastDistance;
            // Changes of 5 px or less keep lastDistance, so the difference is always measured from
            // the last applied distance. Example: a move from 200 to 240 gives scale 1.2.
            if (Math.abs(diffDistance) > 5f) {
                scale = currentDistance / lastDistance;
                setScale(scale);
                lastDistance = currentDistance;
            }
        }
    }

    /**
     * 更新图片位置
     *
     * @param left   图片的左边距
     * @param top    图片的上边距
     * @param right  图片的右边距
     * @param bottom 图片的下边距
     */
    public final void layoutImage(int left, int top, int right, int bottom) {
        layout(left, top, right, bottom);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // -1 marks that nothing is recorded yet, so only the first layout's top is kept.
        if (initialTop == -1) {
            initialTop = t;//记录控件在布局上的原始top
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index, so secondary-finger events match ACTION_POINTER_DOWN
        // and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            //单点按下时，开始拖动
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                break;
            //多点按下时，开始缩放
            case MotionEvent.ACTION_POINTER_DOWN:
                startZoom(event);
                break;
            //滑动中拖动
            case MotionEvent.ACTION_MOVE:
                onDragMove(event);
                break;
            case MotionEvent.ACTION_UP:
                mode = MODE.NONE;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers sets NONE, so the remaining finger does not drag
                // until a new first touch.
                mode = MODE.NONE;
                if (pendingReset) {
                    clearPendingReset();
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * 设置所属的activity
     *
     * @param activity activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // bm must not be null. Example: a 400 px wide bitmap with both multiples at 4 gives
        // maxWidth 1600 and minWidth 100 by integer division. setScale compares these limits
        // against the view's width.
        imageWidth = bm.getWidth();
        imageHeight = bm.getHeight();
        maxWidth = imageWidth * maxZoomMultiple;
        minWidth = imageWidth / minZoomMultiple;
        int minHeight = imageHeight / minZoomMultiple;
    }

    /**
     * 设置图片放大的最大倍数
     *
     * @param maxZoomMultiple 图片放大的最大倍数
     */
    public void setMaxZoomMultiple(int maxZoomMultiple) {
        // Takes effect only at the next setImageBitmap, which derives maxWidth from it.
        this.maxZoomMultiple = maxZoomMultiple;
    }

    /**
     * 设置图片缩小的最小倍数
     *
     * @param minZoomMultiple 图片缩小的最小倍数
     */
    public void setMinZoomMultiple(int minZoomMultiple) {
        // Takes effect only at the next setImageBitmap, which derives minWidth from it.
        this.minZoomMultiple = minZoomMultiple;
    }

    /**
     * 根据缩放的大小 进行缩放
     *
     * @param scale
     */
    public void setScale(float scale) {
        // Each side moves a quarter of the relative change, so the width changes by half of it.
        // Example: width 1000 and scale 1.5 give disX 125 and a width of 1250, while scale 0.5
        // gives a width of 750.
        int disX = (int) (getWidth() * Math.abs(1 - scale)) / 4;
        int disY = (int) (getHeight() * Math.abs(1 - scale)) / 4;
        // Growth is allowed while the width before this step is at most maxWidth, and the frame
        // grows evenly around its centre.
        if (scale > 1 && getWidth() <= maxWidth) {
            left = getLeft() - disX;
            top = getTop() - disY;
            right = getRight() + disX;
            bottom = getBottom() + disY;

            setFrame(left, top, right, bottom);

            // After growing, each fit flag is true only when the frame reaches or passes both
            // parent edges on that axis.
            if (top <= 0 && bottom >= getParentHeight()) {
                fitsVertically = true;
            } else {
                fitsVertically = false;
            }
            if (left <= 0 && right >= getParentWidth()) {
                fitsHorizontally = true;
            } else {
                fitsHorizontally = false;
            }
        } else if (scale < 1 && getWidth() >= minWidth) {
            left = getLeft() + disX;
            top = getTop() + disY;
            right = getRight() - disX;
            bottom = getBottom() - disY;

            // On a covering axis, a shrink must not open a gap. A gap at the top is closed by
            // pinning top to 0 and taking twice the step from the bottom; if that bottom then
            // lands inside the parent, it is pinned to the parent edge and the axis no longer
            // counts as covering.
            if (fitsVertically) {
                if (top > 0) {
                    top = 0;
                    bottom = getBottom() - disY * 2;

                    if (bottom < getParentHeight()) {//防止放大图片已经BOTTOM < HEIGHT 时 回到顶部了
                        bottom = getParentHeight();
                        fitsVertically = false;
                    }
                }
            }

            // A gap at the bottom is closed the same way from the other side: bottom is pinned and
            // top moves down by twice the step.
            if (fitsVertically) {
                if (bottom < getParentHeight()) {
                    bottom = getParentHeight();

                    top = getTop() + disY * 2;
                    if (top > 0) {//防止TOP > 0
                        top = 0;
                        fitsVertically = false;
                    }

                }
            }
            // The horizontal checks mirror the vertical ones, but also treat an edge exactly at 0
            // or at the parent width as a gap.
            if (fitsHorizontally) {
                if (left >= 0) {
                    left = 0;
                    right = getRight() - disX * 2;
                    if (right <= getParentWidth()) {
                        right = getParentWidth();
                        fitsHorizontally = false;
                    }
                }
            }

            if (fitsHorizontally) {
                if (right <= getParentWidth()) {
                    right = getParentWidth();
                    left = getLeft() + disX * 2;
                    if (left >= 0) {
                        left = 0;
                        fitsHorizontally = false;
                    }

                }
            }
            // Both branches apply the same frame and differ only in setting pendingReset.
            if (fitsHorizontally || fitsVertically) {
                setFrame(left, top, right, bottom);
            } else {
                setFrame(left, top, right, bottom);
                pendingReset = true; // 几种边距都不足的时候，标记等待重置
            }

        }
    }

    /**
     * 按照缩放的最小或者最大倍数进行缩放处理
     *
     * @param zoomMultiple
     */
    public void setZoomMultiple(int zoomMultiple) {
        // Uses the same value as both the enlargement and the reduction multiple; the limits
        // change only at the next setImageBitmap.
        setMaxZoomMultiple(zoomMultiple);
        setMinZoomMultiple(zoomMultiple);
    }
}
