/*
 * Sets the inner ruler's scale to 36.5 and lets the main looper run for 500 ms so the scroll can
 * settle. The last reported value must be 36.5 and the scroll offset 3650 px, so in this default
 * setup one scale unit maps to 100 px of scroll.
 */
package com.ixrovo.support.ui.widget;

import android.app.Activity;
import android.os.Looper;

import com.ixrovo.support.ui.widget.ruler.JKRuler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The ruler scrolls to a scale and, once settled, reports that scale. */
@RunWith(RobolectricTestRunner.class)
public class RulerTest {

    @Test
    public void reportsScale() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JKRuler ruler = new JKRuler(activity);
        activity.setContentView(ruler);
        List<Float> reported = new ArrayList<>();
        ruler.setCallback(reported::add);
        ruler.getInnerRuler().setCurrentScale(36.5f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(36.5f, reported.get(reported.size() - 1), 0.001f);
        assertEquals(3650, ruler.getInnerRuler().getScrollX());
    }
}
