package com.ixrovo.support.ui.widget.location

import com.ixrovo.support.ui.tabs.TabLayout

/**
 * Forwards tab selection to the dialog; unselect and reselect are ignored.
 */
class JKLocationTabSelectedListener(var dialog: JKLocationSwitchDialog): TabLayout.OnTabSelectedListener<TabLayout.Tab> {
    /**
     * Called when a tab enters the selected state.
     *
     * @param tab The tab that was selected
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        // The dialog counts tabs from 0, as TabLayout does.
        dialog.selectTab(tab.position)
    }

    /**
     * Called when a tab exits the selected state.
     *
     * @param tab The tab that was unselected
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    /**
     * Called when a tab that is already selected is chosen again by the user.
     * Some applications may use this action to return to the top level of a category.
     *
     * @param tab The tab that was reselected.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {

    }
}
