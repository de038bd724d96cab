package com.ixrovo.support.ui.widget.wheelview.adapter;

public class JKNumericWheelAdapter implements JKWheelAdapter {
    public int minValue;
    public int maxValue;
    public String labelFormat;


    /**
     * Defaults to the range 0 to 9 with an empty label format.
     */
    public JKNumericWheelAdapter() {
        this(0, 9);
    }


    public JKNumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, "");
    }


    /**
     * Values are stored unchecked: min above max is accepted here, and labelFormat may be null.
     */
    public JKNumericWheelAdapter(int minValue, int maxValue, String labelFormat) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.labelFormat = labelFormat;
    }

    @Override
    public native int a();

    @Override
    public native Object getItem(int index);

    @Override
    public native int indexOf(Object object);
}
