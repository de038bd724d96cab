/*
 * Keeps an ordered list of Tab objects, each with its TabView added as an equal-width child of
 * this horizontal layout. newTab links a tab to this layout and creates its view, and addTab gives
 * it the next position; the first tab added becomes selected. All selection goes through
 * selectTab, whether it comes from code, Tab.select or a tap on a TabView. selectTab updates the
 * views' selected state and notifies the registered listeners.
 */
package com.ixrovo.support.ui.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * A row of text tabs, one selected at a time; selecting a tab tells the listeners (selected,
 * unselected, reselected).
 */
public class TabLayout extends LinearLayout {

    public interface OnTabSelectedListener<T extends Tab> {
        void onTabSelected(T tab);

        void onTabUnselected(T tab);

        void onTabReselected(T tab);
    }

    /** Whether the indicator spans the whole tab (else just its text). */
    public boolean tabIndicatorFullWidth = true;

    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener<Tab>> listeners = new ArrayList<>();
    @Nullable
    private Tab selectedTab;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * A tab must come from here before setText, select or addTab are used on it, because those
     * rely on the parent and view set here. The tab is not shown until addTab.
     */
    @NonNull
    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        tab.view = new TabView(getContext(), tab);
        return tab;
    }

    public void addTab(@NonNull Tab tab) {
        // position is the index at the time of adding, so the third tab added gets 2. No shown
        // method removes tabs, so positions stay equal to list indexes.
        tab.position = tabs.size();
        tabs.add(tab);
        // A width of 0 with weight 1 splits the row evenly, so four tabs each get a quarter of the
        // width.
        addView(tab.view, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        // Only the first tab added is selected automatically, and listeners registered after this
        // point do not get that selection event.
        if (selectedTab == null) {
            selectTab(tab);
        }
    }

    public void addOnTabSelectedListener(@NonNull OnTabSelectedListener<Tab> listener) {
        listeners.add(listener);
    }

    /**
     * Out-of-range indexes return null instead of throwing.
     */
    @Nullable
    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getTabCount() {
        return tabs.size();
    }

    @Nullable
    public Tab getSelectedTab() {
        return selectedTab;
    }

    public void selectTab(@Nullable Tab tab) {
        Tab previous = selectedTab;
        // Choosing the tab that is already selected fires only onTabReselected. Calling
        // selectTab(null) when nothing is selected does nothing.
        if (previous == tab) {
            if (tab != null) {
                // Listeners are iterated over a copy, so a callback can register another listener
                // without a ConcurrentModificationException.
                for (OnTabSelectedListener<Tab> l : new ArrayList<>(listeners)) l.onTabReselected(tab);
            }
            return;
        }
        // selectedTab is updated before any callback runs, so getSelectedTab already returns the
        // new tab inside onTabUnselected. The unselect callbacks fire before the select callbacks,
        // and passing null clears the selection, firing only onTabUnselected.
        selectedTab = tab;
        if (previous != null) {
            previous.view.setSelected(false);
            for (OnTabSelectedListener<Tab> l : new ArrayList<>(listeners)) l.onTabUnselected(previous);
        }
        if (tab != null) {
            tab.view.setSelected(true);
            for (OnTabSelectedListener<Tab> l : new ArrayList<>(listeners)) l.onTabSelected(tab);
        }
    }

    public static class Tab {
        @Nullable
        private CharSequence text;
        private int position = -1;
        public TabLayout parent;
        public TabView view;

        public int getPosition() {
            return position;
        }

        @Nullable
        public CharSequence getText() {
            return text;
        }

        /**
         * The text is stored and also pushed to the view, and the tab is returned so calls can be
         * chained.
         */
        @NonNull
        public Tab setText(@Nullable CharSequence text) {
            this.text = text;
            view.setText(text);
            return this;
        }

        @NonNull
        public TabView getView() {
            return view;
        }

        /**
         * Delegates to the parent so that selection state and callbacks are handled in one place.
         */
        public void select() {
            parent.selectTab(this);
        }
    }

    /** The view of one tab: its text, centred; a tap selects the tab. */
    public static class TabView extends androidx.appcompat.widget.AppCompatTextView {
        public final Tab tab;

        public TabView(Context context, Tab tab) {
            super(context);
            this.tab = tab;
            setGravity(Gravity.CENTER);
            setSingleLine(true);
            // A tap on an already selected tab fires onTabReselected.
            setOnClickListener(v -> tab.select());
        }

        /** Width of the text drawn. */
        public int getContentWidth() {
            CharSequence text = getText();
            // measureText returns a float; rounding up turns a width of 41.2 px into 42.
            return text == null ? 0 : (int) Math.ceil(getPaint().measureText(text, 0, text.length()));
        }
    }
}
