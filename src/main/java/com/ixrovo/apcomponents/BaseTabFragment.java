/*
 * Fragment with a fixed three-part frame (a top bar with title and icon, a content area and a
 * bottom button) into which a subclass supplies only the content view. onCreateView inflates the
 * frame, finds its parts and adds createTabContent's result to the content area. BaseFragment's
 * onViewCreated then wires any list views set during that call.
 */
package com.ixrovo.apcomponents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovo.baselib.R;

public abstract class BaseTabFragment extends BaseFragment {

    public LinearLayout topLayout;
    public LinearLayout contentLayout;
    public LinearLayout bottomLayout;

    public TextView tabTitle;
    public ImageView tabIcon;
    public Button tabButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.apcomponents_tab_fragment, container, false);
        topLayout = view.findViewById(R.id.tab_top_layout);
        contentLayout = view.findViewById(R.id.tab_content_layout);
        bottomLayout = view.findViewById(R.id.tab_bottom_layout);
        initTabs();
        // The returned view is added here, so createTabContent must return a view that has no
        // parent yet, or addView throws.
        contentLayout.addView(createTabContent(inflater, contentLayout, savedInstanceState));
        return view;
    }

    /**
     * 初始化TabsLayout
     */
    public void initTabs() {
        // Title and icon come from the top part and the button from the bottom part.
        tabTitle = topLayout.findViewById(R.id.tab_title);
        tabIcon = topLayout.findViewById(R.id.tab_icon);
        tabButton = bottomLayout.findViewById(R.id.tab_button);
    }

    public abstract View createTabContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

}
