package com.ixrovo.support.ui.widget.wheelview.listener;

/**
 * Callback for a wheel view selection. It receives only the position, not the item at that
 * position.
 */
public interface OnItemSelectedListener {
    /**
     * @param index The index of item selected
     */
    void onItemSelected(int index);
}
