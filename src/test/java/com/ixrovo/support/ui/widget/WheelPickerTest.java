package com.ixrovo.support.ui.widget;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ixrovo.support.ui.R;
import com.ixrovo.support.ui.widget.wheelview.JKPickerView;
import com.ixrovo.support.ui.widget.wheelview.JKWheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

/** The date picker: set a date, drag the month wheel three rows, the picker reports the new date (day clamped). */
@RunWith(RobolectricTestRunner.class)
public class WheelPickerTest {

    @Test
    public void dragMonthWheelReportsDate() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JKPickerView picker = new JKPickerView(activity, null, 0);
        activity.setContentView(picker);
        picker.setPicker(2023, 1, 31, 10, 30);
        assertArrayEquals(new String[]{"2023", "1", "31", "10", "30"}, picker.getTime());

        JKWheelView month = picker.findViewById(R.id.monthWheelView);
        float y = 200f;
        float rows = 3 * month.itemHeight;
        long t = SystemClock.uptimeMillis();
        month.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y, 0));
        month.onTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 10f, y - rows / 2, 0));
        month.onTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, 10f, y - rows, 0));
        Thread.sleep(150);
        month.onTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 10f, y - rows, 0));
        // the snap runs on the wheel's scheduler, the selection reaches the picker on the main looper
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // April has 30 days, so day 31 becomes 30
        assertArrayEquals(new String[]{"2023", "4", "30", "10", "30"}, picker.getTime());
    }
}
