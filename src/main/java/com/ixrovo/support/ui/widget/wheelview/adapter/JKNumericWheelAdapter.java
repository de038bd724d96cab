/*
 * Supplies one wheel item for each integer from minValue to maxValue, formatted by labelFormat
 * when it is not empty. indexOf reads the number back from an item's text.
 */
package com.ixrovo.support.ui.widget.wheelview.adapter;

public class JKNumericWheelAdapter implements JKWheelAdapter {
    public int minValue;
    public int maxValue;
    public String labelFormat;


    public JKNumericWheelAdapter() {
        this(0, 9);
    }


    public JKNumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, "");
    }


    public JKNumericWheelAdapter(int minValue, int maxValue, String labelFormat) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.labelFormat = labelFormat;
    }

    @Override
    public int getItemsCount() {
        // For example, 0 to 9 gives 10. A maxValue below minValue gives zero or a negative count.
        return maxValue - minValue + 1;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            // Without a format the item is the Integer itself; with one it is the formatted
            // string, for example "%02d" gives "07".
            return labelFormat == null || labelFormat.isEmpty() ? value : String.format(labelFormat, value);
        }
        // Indexes out of range return 0.
        return 0;
    }

    @Override
    public int indexOf(Object object) {
        try {
            // Text that is not a plain integer, or a null item, gives -1.
            return Integer.parseInt(object.toString()) - minValue;
        } catch (Exception e) {
            return -1;
        }
    }
}
