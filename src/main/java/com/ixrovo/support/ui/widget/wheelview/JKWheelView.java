package com.ixrovo.support.ui.widget.wheelview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.ixrovo.support.ui.R;
import com.ixrovo.support.ui.widget.wheelview.adapter.JKWheelAdapter;
import com.ixrovo.support.ui.widget.wheelview.listener.OnItemSelectedListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class JKWheelView extends View {

    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    public int currentIndex;
    public int firstDrawnLine;
    public int drawnCount;
    public int visibleItems;
    public int measuredHeight;
    public int measuredWidth;
    public int textXOffset;
    public int dividerPadding;
    public int centerContentOffset;
    public String centerText;
    public Shader topShader;
    public Shader bottomShader;
    public Context context;
    public Handler messageHandler;
    public GestureDetector gestureDetector;
    public OnItemSelectedListener itemSelectedListener;
    public ScheduledFuture<?> smoothScrollFuture;
    public Paint dividerPaint;
    public Paint centerPaint;
    public Paint outerPaint;
    public Paint labelPaint;
    public JKWheelAdapter adapter;
    public String label;
    public boolean cyclic;
    public int maxTextWidth;
    public int maxTextHeight;
    public float itemHeight;
    public boolean touchFlag;
    public OnWheelViewScrollListener scrollListener;
    public float firstLineY;
    public float secondLineY;
    public float centerY;
    public int selectedItem;
    /**
     * Each wheel builds its own single-thread scheduler, so its scheduled tasks run one at a time
     * in order, off the UI thread.
     */
    public ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
    public float lineSpacingMultiplier = 2.0F;
    public int visibleItemCount = 11;
    public int lastTouchId = 0;
    public float scrollOffset = 0.0F;
    public long lastUpdateTime = 0L;
    public int gravity = Gravity.CENTER;
    public int textX = 0;
    public int textY = 0;
    public boolean scaleContent = false;
    public boolean touchable = true;
    /**
     * These resource reads run during field initialization, after super(context, attrs) and before
     * the attrs block, so XML values override them.
     */
    public int outTextColor = getResources().getColor(R.color.jkui_sub_title);
    public int centerTextColor = getResources().getColor(R.color.jkui_main_title);
    public int dividerColor = getResources().getColor(R.color.jkui_cut_off);
    public int textSize = getResources().getDimensionPixelSize(R.dimen.jkui_size_16sp);
    public boolean dividerHide;
    public boolean labelToRightOfText;
    public int labelColor;

    public JKWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With null attrs the resource defaults stay, dividerHide and labelToRightOfText stay
        // false and labelColor stays 0; only the XML path falls back to centerTextColor.
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.pahealth_pickerview, 0, 0);
            gravity = attributes.getInt(R.styleable.pahealth_pickerview_pahealth_pickerview_gravity, Gravity.CENTER);
            gravity = attributes.getInt(R.styleable.pahealth_pickerview_pahealth_pickerview_gravity, Gravity.CENTER);
            outTextColor = attributes.getColor(R.styleable.pahealth_pickerview_pahealth_pickerview_textColorOut, outTextColor);
            centerTextColor = attributes.getColor(R.styleable.pahealth_pickerview_pahealth_pickerview_textColorCenter, centerTextColor);
            dividerColor = attributes.getColor(R.styleable.pahealth_pickerview_pahealth_pickerview_dividerColor, dividerColor);
            // getDimensionPixelOffset truncates while the default from getDimensionPixelSize
            // rounds, so a 16.6px value gives 16 here but 17 as a default.
            textSize = attributes.getDimensionPixelOffset(R.styleable.pahealth_pickerview_pahealth_pickerview_textSize, textSize);
            dividerHide = attributes.getBoolean(R.styleable.pahealth_pickerview_pahealth_pickerview_divider_hide, false);
            labelToRightOfText = attributes.getBoolean(R.styleable.pahealth_pickerview_pahealth_pickerview_label_to_right_of_text, false);
            // The fallback is the centerTextColor already read from XML just above, so this read
            // must stay after that one.
            labelColor = attributes.getColor(R.styleable.pahealth_pickerview_pahealth_pickerview_labelColor, centerTextColor);
        }
        // Runs on both the null and the XML path, after all attribute values are final, so it sees
        // them.
        e(context);
    }

    public native void a();

    public final native String b(Object item);

    public final native int c(int index);

    public native int d(Paint paint, String text);

    public final native void e(Context context);

    public final native void f();

    public final native void g();

    public final native JKWheelAdapter getAdapter();

    public final native int getCurrentItem();

    public native int getItemsCount();

    public final native void h();

    public final native void i(String text);

    public final native void j(String text);

    public final native void k();

    public final native void l();

    public final native void m(float velocityY);

    public native void n(ACTION action);

    @Override
    public native void onDraw(Canvas canvas);

    @Override
    public native void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    @Override
    public native boolean onTouchEvent(MotionEvent event);

    public final native void setAdapter(JKWheelAdapter adapter);

    public final native void setCurrentItem(int index);

    public final native void setCustomTextSize(float size);

    public final native void setCyclic(boolean cyclic);

    public native void setDividerHide(boolean dividerHide);

    public native void setGravity(int gravity);

    public native void setItemsVisible(int count);

    public native void setLabel(String label);

    public native void setLabelColor(int labelColor);

    public native void setLabelColor(String labelColor);

    public final native void setOnItemSelectedListener(OnItemSelectedListener listener);

    public native void setOnWheelViewScrollListener(OnWheelViewScrollListener scrollListener);

    public native void setScaleContent(boolean scaleContent);

    public native void setTextColorCenter(int centerTextColor);

    public native void setTextColorOut(int outTextColor);

    public final native void setTextSize(float size);

    public native void setTouchFlg(boolean touchable);

    public interface OnWheelViewScrollListener {
        void onScroll();
    }
}
