package com.ixrovo.apcomponents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Splits the page into top, content and bottom layouts, with content supplied by subclasses.
 */
public abstract class BaseTabFragment extends BaseFragment {

    public LinearLayout topLayout;
    public LinearLayout contentLayout;
    public LinearLayout bottomLayout;

    public TextView tabTitle;
    public ImageView tabIcon;
    public Button tabButton;


    @Override
    public native View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 初始化TabsLayout
     */
    public native void initTabs();

    /**
     * The only abstract hook here, so every tab fragment must return its own content view.
     */
    public abstract View createTabContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

}
