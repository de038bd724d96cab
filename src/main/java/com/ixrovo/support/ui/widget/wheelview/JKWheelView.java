/*
 * A scrolling picker drawn on a canvas. It shows a window of adapter items around a centre row
 * between two divider lines, draws the centre row with its own paint and can add a label. The
 * position is currentIndex plus scrollOffset in pixels, with itemHeight pixels per item. Drags
 * change scrollOffset directly, while flings and snaps run timer tasks on a single-thread
 * scheduled executor. Those tasks write scrollOffset off the UI thread and post to messageHandler,
 * which redraws, snaps or reports the selection on the UI thread. remeasure sets itemHeight and
 * the line positions, so it must run before drawing.
 */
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

    /**
     * Index of the item that scrollOffset 0 rests on. It is -1 until remeasure picks a start.
     */
    public int currentIndex;
    /**
     * Index of the item drawn on the centre row, worked out again on each draw.
     */
    public int firstDrawnLine;
    /**
     * Pixel distance handed to the next SmoothScrollTimerTask. smoothScroll sets it for flings and
     * drags, and onTouchEvent sets it for clicks.
     */
    public int drawnCount;
    /**
     * Rows that fit in the measured height. visibleItemCount is this plus two, so a partly shown
     * row is drawn at each edge.
     */
    public int visibleItems;
    public int measuredHeight;
    public int measuredWidth;
    public int textXOffset;
    public int dividerPadding;
    /**
     * 2.5dp in pixels, used as a margin and to lift the text baseline.
     */
    public int centerContentOffset;
    public String centerText;
    public Shader topShader;
    public Shader bottomShader;
    public Context context;
    public Handler messageHandler;
    public GestureDetector gestureDetector;
    public OnItemSelectedListener itemSelectedListener;
    /**
     * The running fling or snap task. cancelFuture cancels it and clears this field.
     */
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
    /**
     * Height of one row in pixels. It is zero until measureTextWidthHeight runs, and
     * getCurrentItem then treats the scroll as zero.
     */
    public float itemHeight;
    public boolean touchFlag;
    public OnWheelViewScrollListener scrollListener;
    public float firstLineY;
    public float secondLineY;
    public float centerY;
    public int selectedItem;
    /**
     * Runs the fling and snap tasks. onDetachedFromWindow shuts it down and onAttachedToWindow
     * creates a new one.
     */
    public ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Row height as a multiple of text height. clampLineSpacing keeps it within 1.0 to 4.0.
     */
    public float lineSpacingMultiplier = 2.0F;
    public int visibleItemCount = 11;
    public int lastTouchId = 0;
    /**
     * Pixels scrolled past currentIndex, where itemHeight pixels equal one item. Positive values
     * move toward later items.
     */
    public float scrollOffset = 0.0F;
    /**
     * Time of the last ACTION_DOWN. Lifting within 120 ms of it counts as a click.
     */
    public long lastUpdateTime = 0L;
    public int gravity = Gravity.CENTER;
    public int textX = 0;
    public int textY = 0;
    public boolean scaleContent = false;
    public boolean touchable = true;
    /**
     * These defaults come from resources at construction, and XML attributes may replace them in
     * the constructor.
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

        // Attributes only override the defaults. labelColor falls back to the centre text colour.
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.pahealth_pickerview, 0, 0);
            gravity = attributes.getInt(R.styleable.pahealth_pickerview_pahealth_pickerview_gravity, Gravity.CENTER);
            gravity = attributes.getInt(R.styleable.pahealth_pickerview_pahealth_pickerview_gravity, Gravity.CENTER);
            outTextColor = attributes.getColor(R.styleable.pahealth_pickerview_pahealth_pickerview_textColorOut, outTextColor);
            centerTextColor = attributes.getColor(R.styleable.pahealth_pickerview_pahealth_pickerview_textColorCenter, centerTextColor);
            dividerColor = attributes.getColor(R.styleable.pahealth_pickerview_pahealth_pickerview_dividerColor, dividerColor);
            textSize = attributes.getDimensionPixelOffset(R.styleable.pahealth_pickerview_pahealth_pickerview_textSize, textSize);
            dividerHide = attributes.getBoolean(R.styleable.pahealth_pickerview_pahealth_pickerview_divider_hide, false);
            labelToRightOfText = attributes.getBoolean(R.styleable.pahealth_pickerview_pahealth_pickerview_label_to_right_of_text, false);
            labelColor = attributes.getColor(R.styleable.pahealth_pickerview_pahealth_pickerview_labelColor, centerTextColor);
        }
        // initWheelView builds the paints from the colours read above, so the attributes must be
        // read first.
        initWheelView(context);
    }

    /** Last raw touch Y, for the drag distance of a move. */
    private float previousY;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new executor is needed only after a detach has shut the old one down; a first attach
        // keeps the one made at construction.
        if (scheduledExecutor.isShutdown()) {
            scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
            // The snap cancelled at detach is finished.
            if (itemHeight > 0 && scrollOffset % itemHeight != 0) {
                // A non-zero remainder means the wheel stopped between items. For example,
                // itemHeight 60 and offset 130 leaves 10.
                smoothScroll(ACTION.FLING);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The tasks are cancelled and the executor shut down before the handler is cleared,
        // dropping queued redraws, snaps and selections.
        cancelFuture();
        scheduledExecutor.shutdownNow();
        messageHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /** Cancels the running scroll/fling task, if any. */
    public void cancelFuture() {
        // Cancelling with interrupt stops further repeats, and clearing the field lets later
        // checks see that no task runs.
        if (smoothScrollFuture != null && !smoothScrollFuture.isCancelled()) {
            smoothScrollFuture.cancel(true);
            smoothScrollFuture = null;
        }
    }

    /** Text shown for an item. */
    public final String getContentText(Object item) {
        if (item == null) {
            return "";
        }
        return item.toString();
    }

    /** Maps an index outside the adapter's range back into it (cyclic wheel). */
    public final int getLoopMappingIndex(int index) {
        int count = getItemsCount();
        // With no items, every index maps to 0.
        if (count <= 0) {
            return 0;
        }
        // Adds or subtracts count until the index is in range. With count 10, -3 maps to 7 and 23
        // goes to 13, then 3. The recursion depth grows with the distance from the range.
        if (index < 0) {
            return getLoopMappingIndex(index + count);
        } else if (index > count - 1) {
            return getLoopMappingIndex(index - count);
        }
        return index;
    }

    /** Width of text in whole pixels. */
    public int getTextWidth(Paint paint, String text) {
        int width = 0;
        if (text != null && text.length() > 0) {
            // Rounds each character's width up before summing, so the total can exceed the
            // string's unrounded width by up to one pixel per character.
            float[] widths = new float[text.length()];
            paint.getTextWidths(text, widths);
            for (float w : widths) {
                width += (int) Math.ceil(w);
            }
        }
        return width;
    }

    /** Sets up the wheel: handler, gesture detector, start position and paints. */
    public final void initWheelView(Context context) {
        this.context = context;
        messageHandler = new MessageHandler(this);
        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
        // Long press is off so that a held finger still drags and onTouchEvent judges its release.
        gestureDetector.setIsLongpressEnabled(false);
        cyclic = true;
        scrollOffset = 0;
        currentIndex = -1;
        // By default 11 - 2 = 9 rows fit in the height.
        visibleItems = visibleItemCount - 2;
        centerContentOffset = (int) (getResources().getDisplayMetrics().density * 2.5F);
        clampLineSpacing();
        initPaints();
    }

    /** Builds the paints from the colours and text size. */
    public final void initPaints() {
        outerPaint = new Paint();
        outerPaint.setColor(outTextColor);
        outerPaint.setAntiAlias(true);
        outerPaint.setTextSize(textSize);

        centerPaint = new Paint();
        centerPaint.setColor(centerTextColor);
        centerPaint.setAntiAlias(true);
        centerPaint.setTextSize(textSize);

        labelPaint = new Paint();
        labelPaint.setColor(labelColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(textSize);

        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
        dividerPaint.setAntiAlias(true);

        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /** Keeps the line spacing between 1.0 and 4.0 times the text height. */
    public final void clampLineSpacing() {
        if (lineSpacingMultiplier < 1.0F) {
            lineSpacingMultiplier = 1.0F;
        } else if (lineSpacingMultiplier > 4.0F) {
            lineSpacingMultiplier = 4.0F;
        }
    }

    public final JKWheelAdapter getAdapter() {
        return adapter;
    }

    /** Index of the item at the centre line. */
    public final int getCurrentItem() {
        // With no adapter or no items, the selection reads as 0.
        if (adapter == null) {
            return 0;
        }
        int count = getItemsCount();
        if (count <= 0) {
            return 0;
        }
        int start = currentIndex < 0 ? 0 : currentIndex;
        // Rounds the offset to whole items. For example, itemHeight 60 and offset 95 give
        // round(1.58) = 2.
        int change = itemHeight > 0 ? Math.round(scrollOffset / itemHeight) : 0;
        int index = start + change;
        if (cyclic) {
            index = getLoopMappingIndex(index);
        } else {
            // A non-cyclic wheel clamps the index instead of wrapping it.
            index = Math.max(0, Math.min(index, count - 1));
        }
        // Also caches the result in selectedItem.
        selectedItem = index;
        return selectedItem;
    }

    public int getItemsCount() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    /** Widest and tallest item text. */
    public final void measureTextWidthHeight() {
        android.graphics.Rect rect = new android.graphics.Rect();
        maxTextWidth = 0;
        maxTextHeight = 0;
        // maxTextWidth is the widest of all items, so the cost grows with the item count.
        for (int i = 0; i < getItemsCount(); i++) {
            String s1 = getContentText(adapter.getItem(i));
            centerPaint.getTextBounds(s1, 0, s1.length(), rect);
            int textWidth = rect.width();
            if (textWidth > maxTextWidth) {
                maxTextWidth = textWidth;
            }
        }
        // Height comes from a fixed two-character sample rather than from the items, so every row
        // shares one height. Two pixels are added to it.
        centerPaint.getTextBounds("\u661f\u671f", 0, 2, rect);
        maxTextHeight = rect.height() + 2;
        // If the sample measures empty, falls back to 1.1 times the text size.
        if (maxTextHeight <= 2) {
            maxTextHeight = (int) (textSize * 1.1F);
        }
        // For example, text height 40 with spacing 2.0 gives 80-pixel rows.
        itemHeight = lineSpacingMultiplier * maxTextHeight;
    }

    /** Left x of the centre text for the wheel's gravity. */
    public final void measureCenterContentStart(String text) {
        android.graphics.Rect rect = new android.graphics.Rect();
        centerPaint.getTextBounds(text, 0, text.length(), rect);
        // Gravity is compared as a whole value, so combined flags fall to the centred case.
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.START:
                textX = 0;
                break;
            case Gravity.RIGHT:
            case Gravity.END:
                // Right alignment keeps a centreContentOffset margin from the right edge.
                textX = measuredWidth - rect.width() - centerContentOffset;
                break;
            default:
                // For example, width 300 and text width 100 give 100.
                textX = (int) ((measuredWidth - rect.width()) * 0.5);
                break;
        }
    }

    /** Left x of an outer text for the wheel's gravity. */
    public final void measureOuterContentStart(String text) {
        android.graphics.Rect rect = new android.graphics.Rect();
        outerPaint.getTextBounds(text, 0, text.length(), rect);
        // textY holds an x position for outer rows, worked out like textX but with outerPaint.
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.START:
                textY = 0;
                break;
            case Gravity.RIGHT:
            case Gravity.END:
                textY = measuredWidth - rect.width() - centerContentOffset;
                break;
            default:
                textY = (int) ((measuredWidth - rect.width()) * 0.5);
                break;
        }
    }

    /** Tells the listener (after the wheel settles) which item is selected. */
    public final void notifyItemSelected() {
        if (itemSelectedListener != null) {
            // The delay gives the wheel time to settle before the listener reads getCurrentItem on
            // the UI thread.
            postDelayed(new OnItemSelectedRunnable(this), 200L);
        }
    }

    /** Re-measures the wheel from its items. */
    public final void remeasure() {
        if (adapter == null) {
            return;
        }
        measureTextWidthHeight();
        // For example, 80-pixel rows and 9 rows give 720 pixels. The height spec is not consulted.
        measuredHeight = (int) (itemHeight * visibleItems);
        // Takes the width offered in the last onMeasure. A size of 0 falls back to the widest text
        // plus margins.
        measuredWidth = MeasureSpec.getSize(lastMeasureSpec);
        if (measuredWidth <= 0) {
            measuredWidth = maxTextWidth + 2 * centerContentOffset;
        }
        centerY = measuredHeight / 2.0F;
        // The divider lines sit half an item above and below the centre.
        firstLineY = centerY - itemHeight / 2.0F;
        secondLineY = centerY + itemHeight / 2.0F;
        if (currentIndex == -1) {
            // Runs only while currentIndex is still -1, so a setCurrentItem made earlier is kept.
            // A cyclic wheel starts mid-list, for example 10 items give 5; a non-cyclic one starts
            // at 0.
            currentIndex = cyclic ? (getItemsCount() + 1) / 2 : 0;
        }
        firstDrawnLine = currentIndex;
    }

    /** Starts a fling at velocityY (pixels per second). */
    public final void startFling(float velocityY) {
        cancelFuture();
        // Runs every 5 ms starting now. Cancelling first keeps at most one task on the wheel.
        smoothScrollFuture = scheduledExecutor.scheduleWithFixedDelay(new InertiaTimerTask(this, velocityY), 0, 5,
                java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Scrolls so an item sits on the centre line: to the nearest after a fling or drag, by the clicked row on a click. */
    public void smoothScroll(ACTION action) {
        // A fling task that ends after detach still posts here; the executor is shut down then.
        if (scheduledExecutor.isShutdown()) {
            return;
        }
        cancelFuture();
        // For flings and drags, drawnCount becomes the shortest distance to an item edge. For a
        // click, it keeps the value onTouchEvent set.
        if (action == ACTION.FLING || action == ACTION.DAGGLE) {
            // The double modulo keeps the remainder within 0 to itemHeight even for negative
            // offsets. For example, itemHeight 60 and offset -70 give 50.
            drawnCount = (int) ((scrollOffset % itemHeight + itemHeight) % itemHeight);
            // Past halfway the wheel moves forward (50 becomes +10); otherwise it moves back (20
            // becomes -20).
            if ((float) drawnCount > itemHeight / 2.0F) {
                drawnCount = (int) (itemHeight - (float) drawnCount);
            } else {
                drawnCount = -drawnCount;
            }
        }
        // The snap task runs every 10 ms.
        smoothScrollFuture = scheduledExecutor.scheduleWithFixedDelay(new SmoothScrollTimerTask(this, drawnCount), 0, 10,
                java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private int lastMeasureSpec;

    @Override
    public void onDraw(Canvas canvas) {
        if (adapter == null || getItemsCount() == 0) {
            return;
        }
        int count = getItemsCount();
        // Keeps currentIndex within the items, which turns -1 into 0.
        currentIndex = Math.min(Math.max(0, currentIndex), count - 1);
        // Whole items scrolled, truncated toward zero. The leftover fraction becomes itemOffset
        // below.
        int change = (int) (scrollOffset / itemHeight);
        // By precedence, only change is reduced modulo count before currentIndex is added.
        firstDrawnLine = currentIndex + change % count;
        if (!cyclic) {
            firstDrawnLine = Math.max(0, Math.min(firstDrawnLine, count - 1));
        } else {
            firstDrawnLine = getLoopMappingIndex(firstDrawnLine);
        }
        // The sub-item remainder shifts every row and may be negative.
        float itemOffset = scrollOffset % itemHeight;
        // Draws visibleItemCount rows, half above and half below the centre; 11 gives rows -5 to
        // 5.
        int half = visibleItemCount / 2;
        if (!dividerHide) {
            canvas.drawLine(dividerPadding, firstLineY, measuredWidth - dividerPadding, firstLineY, dividerPaint);
            canvas.drawLine(dividerPadding, secondLineY, measuredWidth - dividerPadding, secondLineY, dividerPaint);
        }
        for (int row = -half; row <= half; row++) {
            int index = firstDrawnLine + row;
            String text;
            if (cyclic) {
                text = getContentText(adapter.getItem(getLoopMappingIndex(index)));
            } else if (index < 0 || index > count - 1) {
                text = "";
            } else {
                text = getContentText(adapter.getItem(index));
            }
            // Centre of this row in pixels. Rows centred more than one item outside the view are
            // skipped.
            float rowCenter = centerY + row * itemHeight - itemOffset;
            if (rowCenter < -itemHeight || rowCenter > measuredHeight + itemHeight) {
                continue;
            }
            float baseline = rowCenter + maxTextHeight / 2.0F - centerContentOffset;
            // Only the row whose centre lies strictly between the dividers gets the centre paint
            // and the label.
            if (rowCenter > firstLineY && rowCenter < secondLineY) {
                centerText = text;
                measureCenterContentStart(text);
                canvas.drawText(text, textX + textXOffset, baseline, centerPaint);
                if (label != null && !label.isEmpty()) {
                    float labelX = labelToRightOfText
                            ? textX + textXOffset + getTextWidth(centerPaint, text) + centerContentOffset
                            : measuredWidth - getTextWidth(labelPaint, label) - centerContentOffset;
                    canvas.drawText(label, labelX, baseline, labelPaint);
                }
            } else {
                measureOuterContentStart(text);
                // save and restore limit the optional 0.8 scale to this row.
                canvas.save();
                if (scaleContent) {
                    canvas.scale(0.8F, 0.8F, measuredWidth / 2.0F, rowCenter);
                }
                canvas.drawText(text, textY + textXOffset, baseline, outerPaint);
                canvas.restore();
            }
        }
        if (topShader != null) {
            // Creates a new Paint on every draw for each shade.
            Paint shade = new Paint();
            shade.setShader(topShader);
            canvas.drawRect(0, 0, measuredWidth, firstLineY, shade);
        }
        if (bottomShader != null) {
            Paint shade = new Paint();
            shade.setShader(bottomShader);
            canvas.drawRect(0, secondLineY, measuredWidth, measuredHeight, shade);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stores the width spec, which remeasure reads.
        lastMeasureSpec = widthMeasureSpec;
        remeasure();
        // The size comes only from remeasure; the height spec is not used.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when untouchable or without an adapter lets the event go to the parent.
        if (!touchable || adapter == null) {
            return false;
        }
        // The detector sees every event first. A fling starts InertiaTimerTask and makes
        // eventConsumed true on that ACTION_UP, so the snap below is skipped.
        boolean eventConsumed = gestureDetector.onTouchEvent(event);
        boolean ignore = false;
        // Offsets at which a non-cyclic wheel shows its first and its last item.
        float top = -currentIndex * itemHeight;
        float bottom = (getItemsCount() - 1 - currentIndex) * itemHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchFlag = true;
                lastUpdateTime = System.currentTimeMillis();
                cancelFuture();
                previousY = event.getRawY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Uses raw screen Y so the view's own position does not affect the drag. dy is
                // positive when the finger moves up, which moves toward later items.
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                scrollOffset = scrollOffset + dy;
                if (!cyclic) {
                    // Undoes outward drags within a quarter item of an end. For example, with
                    // itemHeight 80 at the first item, an outward step that leaves the offset
                    // below 20 is reverted.
                    if ((scrollOffset - itemHeight * 0.25F < top && dy < 0)
                            || (scrollOffset + itemHeight * 0.25F > bottom && dy > 0)) {
                        scrollOffset -= dy;
                        // ignore skips the redraw, since the offset did not change.
                        ignore = true;
                    }
                }
                if (scrollListener != null) {
                    scrollListener.onScroll();
                }
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL and any other action are handled like UP.
            default:
                touchFlag = false;
                if (!eventConsumed) {
                    float y = event.getY();
                    // Row of the tap relative to the centre. For example, itemHeight 80 and a tap
                    // 170 pixels below the centre give round(2.125) = 2.
                    int clickedRow = Math.round((y - centerY) / itemHeight);
                    float extraOffset = (scrollOffset % itemHeight + itemHeight) % itemHeight;
                    // Distance from the current item edge to that row, used only when smoothScroll
                    // gets CLICK.
                    drawnCount = (int) (clickedRow * itemHeight - extraOffset);
                    // A touch held longer than 120 ms is a drag and snaps to the nearest item; a
                    // shorter one scrolls to the tapped row.
                    if ((System.currentTimeMillis() - lastUpdateTime) > 120) {
                        smoothScroll(ACTION.DAGGLE);
                    } else {
                        smoothScroll(ACTION.CLICK);
                    }
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // ACTION_DOWN needs no redraw because nothing moved.
        if (!ignore && event.getAction() != MotionEvent.ACTION_DOWN) {
            invalidate();
        }
        // Always consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }

    public final void setAdapter(JKWheelAdapter adapter) {
        this.adapter = adapter;
        // Measures text and rows from the new items. Before any onMeasure, the width falls back to
        // the widest text.
        remeasure();
        invalidate();
    }

    public final void setCurrentItem(int index) {
        // Resets the offset so the item sits on the centre row. No listener is told.
        currentIndex = index;
        selectedItem = index;
        scrollOffset = 0;
        invalidate();
    }

    /** Text size in pixels. */
    public final void setCustomTextSize(float size) {
        if (size > 0.0F) {
            // Rebuilds every paint from the current colour fields. itemHeight changes only at the
            // next remeasure.
            textSize = (int) size;
            initPaints();
        }
    }

    public final void setCyclic(boolean cyclic) {
        // No redraw is requested here, and the start index that remeasure chose is not
        // recalculated.
        this.cyclic = cyclic;
    }

    public final boolean isCyclic() {
        return cyclic;
    }

    public void setDividerHide(boolean dividerHide) {
        this.dividerHide = dividerHide;
        invalidate();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /** Shown rows; an even count gets one more so one row sits in the middle. */
    public void setVisibleCount(int count) {
        // For example, 4 becomes 5 shown rows and 7 drawn rows.
        if (count % 2 == 0) {
            count += 1;
        }
        visibleItems = count;
        visibleItemCount = count + 2;
        requestLayout();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        labelPaint.setColor(labelColor);
    }

    public void setLabelColor(String labelColor) {
        // parseColor throws IllegalArgumentException for a string it cannot read.
        setLabelColor(android.graphics.Color.parseColor(labelColor));
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public void setOnWheelViewScrollListener(OnWheelViewScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setScaleContent(boolean scaleContent) {
        this.scaleContent = scaleContent;
    }

    public void setTextColorCenter(int centerTextColor) {
        this.centerTextColor = centerTextColor;
        centerPaint.setColor(centerTextColor);
    }

    public void setTextColorOut(int outTextColor) {
        this.outTextColor = outTextColor;
        outerPaint.setColor(outTextColor);
    }

    /** Text size in dp. */
    public final void setTextSize(float size) {
        if (size > 0.0F) {
            // For example, 16dp at density 3 gives 48 pixels. Unlike setCustomTextSize, this keeps
            // the existing paints and only resizes them.
            textSize = (int) (context.getResources().getDisplayMetrics().density * size);
            outerPaint.setTextSize(textSize);
            centerPaint.setTextSize(textSize);
            labelPaint.setTextSize(textSize);
        }
    }

    public void setTouchFlg(boolean touchable) {
        this.touchable = touchable;
    }

    public interface OnWheelViewScrollListener {
        void onScroll();
    }
}
