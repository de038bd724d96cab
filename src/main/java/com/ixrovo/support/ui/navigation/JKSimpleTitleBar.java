/*
 * A title bar with no behaviour of its own. Both constructors pass straight to JKTitleBarLayout,
 * which builds the views and handles clicks.
 */
package com.ixrovo.support.ui.navigation;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 通用的导航条控件
 */
public class JKSimpleTitleBar extends JKTitleBarLayout {


    public JKSimpleTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JKSimpleTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    
}
