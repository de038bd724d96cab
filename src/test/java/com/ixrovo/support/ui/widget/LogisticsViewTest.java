/*
 * Fills the logistics view with four entries, of which only the first carries a phone number, and
 * lays out its RecyclerView to check the rows and the phone link. The link is a ClickableSpan
 * found in the first row's text; calling its onClick routes through the adapter's
 * ClickPhoneNumCallback to the test's Kotlin lambda.
 */
package com.ixrovo.support.ui.widget;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovo.support.ui.R;
import com.ixrovo.support.ui.widget.logistics.JKLogisticsView;
import com.ixrovo.support.ui.widget.logistics.LogisticsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** The logistics view shows at most three rows, and a phone number in a row is a link that reports the number. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsViewTest {

    @Test
    public void showsRowsAndTappablePhone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JKLogisticsView view = new JKLogisticsView(activity);
        activity.setContentView(view);
        AtomicReference<String> called = new AtomicReference<>();
        JKLogisticsView.ClickPhoneNumCallback phone = new JKLogisticsView.ClickPhoneNumCallback();
        phone.setCallback(p -> {
            called.set(p);
            return kotlin.Unit.INSTANCE;
        });
        view.getAdapter().setPhoneClickListener(phone);
        view.setData(Arrays.asList(
                new LogisticsData("派送中，快递员电话13800138000", "10:20", true, 1, "12-01", "13800138000", false),
                new LogisticsData("到达分拨中心", "08:00", false, 1, "12-01", null, false),
                new LogisticsData("已发货", "20:00", false, 1, "11-30", null, false),
                new LogisticsData("已下单", "19:00", false, 1, "11-30", null, true)));
        RecyclerView rv = view.findViewById(R.id.rv_logistics);
        // The width is exact and the height bounded so the RecyclerView can lay out rows; four
        // entries go in and three rows are expected.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 2000);
        assertEquals(3, rv.getChildCount());

        TextView content = rv.getChildAt(0).findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The span must cover exactly the number, not the whole content string, which starts with
        // other text.
        assertEquals("13800138000", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Calling onClick on the span directly stands in for a tap on the linked text.
        links[0].onClick(content);
        assertEquals("13800138000", called.get());
        // Rows follow list order; the second entry, whose phone field is null, shows its content
        // text unchanged.
        assertEquals("到达分拨中心", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
    }
}
