/*
 * Starts the count-down 65 seconds ahead of the wall clock and advances Robolectric's main looper
 * to step it. After 10 ms the minutes field shows 01, since 65 s is 1 min 5 s; ten seconds later
 * 55 s remain and it shows 00, and the finish callback fires only once the next 60 s have run out.
 */
package com.ixrovo.support.ui.widget;

import android.app.Activity;
import android.os.Looper;

import com.ixrovo.support.ui.R;
import com.ixrovo.support.ui.widget.label.JKCountDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hour/minute/second count-down counts down each second and finishes at zero. */
@RunWith(RobolectricTestRunner.class)
public class CountDownViewTest {

    @Test
    public void countsAndFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JKCountDownView view = new JKCountDownView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.viewType, "1").build(), 0);
        AtomicBoolean finished = new AtomicBoolean();
        view.setOnFinishCallBack(() -> {
            // The callback is a Kotlin function type, so the lambda has to return Unit.INSTANCE.
            finished.set(true);
            return kotlin.Unit.INSTANCE;
        });
        // The argument is an end time in epoch seconds: current milliseconds divided by 1000, plus
        // 65.
        view.setTime(System.currentTimeMillis() / 1000 + 65);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals("01", view.tv_minutes.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("00", view.tv_minutes.getText().toString());
        assertFalse(finished.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(finished.get());
        assertEquals("00", view.tv_seconds.getText().toString());
    }
}
