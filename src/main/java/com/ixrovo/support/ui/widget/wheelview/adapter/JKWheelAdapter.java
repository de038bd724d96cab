/*
 * Supplies JKWheelView's items: the count, the item at an index, and the index of an item.
 */
package com.ixrovo.support.ui.widget.wheelview.adapter;

public interface JKWheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T object);
}
