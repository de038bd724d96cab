/*
 * Draws a circular avatar with a small status view placed at an angle on the circle's outer edge.
 * The constructor inflates the status layout named by an XML attribute. Each parent refreshShader
 * recomputes the status position, and onDraw paints the status over the image.
 */
package com.ixrovo.widgetutil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrovo.baselib.R;

/**
 * 在圆形头像上指定角度展示一个状态
 */
@Deprecated
public class CircleHeaderImageView extends CircleImageView {

    public int statusX;
    public int statusY;
    /**
     * Degrees clockwise from the top: 0 puts the status straight above the centre, and 90 puts it
     * to the right.
     */
    public double angle = 45;
    public ViewGroup statusView;
    public TextView statusTextView;
    public boolean statusVisible = true;


    public CircleHeaderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleHeaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleHeaderImageView, defStyleAttr, 0);
        // The attribute holds a layout name, not a resource id; inflateStatusLayout resolves it by
        // name.
        String statusTextLayouId = typedArray.getString(R.styleable.CircleHeaderImageView_status_text_layou_id);
        inflateStatusLayout(statusTextLayouId);
        typedArray.recycle();
    }

    @Override
    public void refreshShader() {
        super.refreshShader();
        updateStatusPosition();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStatus(canvas);
    }

    /**
     * 绘制状态文本
     *
     * @param canvas 画布
     */
    public final void drawStatus(Canvas canvas) {
        if (statusView == null || !statusVisible) {
            return;
        }
        
        canvas.save();
        renderStatusView(canvas);
        canvas.restore();
    }

    /**
     * Any exception while resolving or inflating becomes an IllegalArgumentException, so
     * construction fails. An example is a name with no matching layout.
     */
    public final void inflateStatusLayout(String statusTextLayouId) {
        int layouId;
        try {
            layouId = this.getResources().getIdentifier(statusTextLayouId, "layout", getContext().getPackageName());

            ViewGroup statusView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layouId, null);
            this.statusView = statusView;
            statusTextView = (TextView) statusView.findViewById(R.id.status_tv);
        } catch (Exception e) {
            throw new IllegalArgumentException("The layout of status can not be null!");
        }
    }

    /**
     * 渲染状态文本
     */
    public final void renderStatusView(Canvas canvas) {
        // The view is laid out over the whole canvas on each draw. The translate then puts the
        // text view's horizontal centre at statusX and its top at statusY.
        statusView.measure(canvas.getWidth(), canvas.getHeight());
        statusView.layout(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.translate(statusX - statusTextView.getWidth() / 2, statusY);
        statusView.draw(canvas);
    }

    /**
     * 更新状态文本的位置
     */
    public final void updateStatusPosition() {
        double angleRadius = Math.toRadians(angle);
        // With circleRadius 40, borderWidth 2 and angle 45, radius is 42 and both offsets are
        // about 29.7. After truncation, statusX is 29 plus half the width and statusY is half the
        // height minus 29.
        float radius = circleRadius + borderWidth;

        statusX = (int) (radius * Math.sin(angleRadius)) + getWidth() / 2;
        statusY = (int) (-radius * Math.cos(angleRadius)) + getHeight() / 2;
        invalidate();
    }
}
