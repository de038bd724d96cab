/*
 * Adds two label fields to Switch but keeps its behaviour: initView does nothing and setChecked
 * just calls super.
 */
package com.ixrovo.support.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class JKSwitch extends Switch {

    public String onLabel;
    public String offLabel;

    public JKSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public JKSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Called from both constructors; adds no setup.
     */
    public final void initView(Context context){

    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
    }

}
