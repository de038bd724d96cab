/*
 * Drives the advert activity's skip countdown with Robolectric's paused main looper. Time only
 * passes when the test idles the looper, so each step moves the countdown a known amount and then
 * reads the skip label or the finishing state.
 */
package com.ixrovo.apcomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.ixrovo.baselib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The advert counts down, stands still while paused, and closes at zero. */
@RunWith(RobolectricTestRunner.class)
public class BlackAdActivityTest {

    @Test
    public void countsDownThenCloses() {
        ActivityController<BlackAdActivity> ad = Robolectric.buildActivity(BlackAdActivity.class).setup();
        TextView skip = ad.get().findViewById(R.id.black_ad_skip);
        assertEquals("跳过 3", skip.getText().toString());
        // 1100 ms is a little over one tick, enough for exactly one step from 3 to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("跳过 2", skip.getText().toString());

        ad.pause();
        // Five seconds would cover the two remaining ticks, so the activity still running proves
        // the countdown stops while paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(ad.get().isFinishing());

        ad.resume();
        // After resuming, three seconds cover the two remaining ticks and reach zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ad.get().isFinishing());
    }
}
