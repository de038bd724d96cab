/*
 * Builds the title bar and search bar in a bare Robolectric activity and drives them with real
 * clicks. Menus come from MenuItem children added after construction, and one listener receives
 * every tapped id, back icon included, in tap order.
 */
package com.ixrovo.support.ui.navigation;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrovo.support.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The title bar turns its MenuItems into menus and reports taps on them (and on back) with their ids; the search bar's clear icon empties it. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    @Test
    public void showsMenusAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty attribute set leaves every attribute at its default; the menus list then
        // follows addView order, so index 1 is the second MenuItem.
        JKTitleBarLayout bar = new JKTitleBarLayout(activity, Robolectric.buildAttributeSet().build());
        bar.setTitle("问诊");
        MenuItem share = new MenuItem(activity, Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "分享").build());
        share.setId(101);
        MenuItem more = new MenuItem(activity, Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "更多").build());
        more.setId(102);
        bar.addView(share);
        bar.addView(more);
        activity.setContentView(bar);

        List<Integer> clicked = new ArrayList<>();
        bar.setOnTitleItemClickListener((titleBar, itemId, item) -> clicked.add(itemId));
        assertEquals(2, bar.getMenuCount());
        assertEquals("问诊", bar.titleView.getText().toString());
        JKTitleBarLayout.MenuView moreView = bar.menus.get(1).view;
        assertEquals("更多", ((TextView) moreView.getChildAt(0)).getText().toString());
        // Taps go second menu, first menu, back, so the recorded ids must read 102, 101, then the
        // back icon's own view id.
        moreView.performClick();
        bar.menus.get(0).view.performClick();
        bar.backIcon.performClick();
        assertEquals(3, clicked.size());
        assertEquals(102, (int) clicked.get(0));
        assertEquals(101, (int) clicked.get(1));
        assertEquals(bar.backIcon.getId(), (int) clicked.get(2));
        assertEquals(View.VISIBLE, moreView.getVisibility());
    }

    @Test
    public void searchBarClearIconEmptiesTheField() {
        JKSearchBar bar = new JKSearchBar(Robolectric.buildActivity(Activity.class).setup().get(), null);
        EditText field = bar.findViewById(R.id.jk_search_box_et);
        field.setText("感冒");
        View clear = bar.findViewById(R.id.jk_search_box_icon_close);
        // performClick returns true only when a click listener is set, so this checks both that
        // non-empty text shows the icon and that the icon handles taps.
        assertTrue(clear.getVisibility() == View.VISIBLE && clear.performClick());
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }
}
