package com.ixrovo.apcomponents;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ixrovo.support.util.NoLeakHandler;
import com.ixrovo.widgetutil.pulltorefresh.PullToRefreshGridView;
import com.ixrovo.widgetutil.pulltorefresh.PullToRefreshListView;

/**
 * {@link BaseFragment}
 */
public abstract class BaseFragment extends Fragment implements NoLeakHandler.HandlerCallback {

    /**
     * Strong references to the host, so holding them after detach keeps that host reachable.
     */
    public Activity activity;
    public Context context;

//-------------------------------------List框架的集成------------------------------------//

    /**
     * GridView
     */
    public PullToRefreshGridView pullGridView;
    /**
     * ListView
     */
    public PullToRefreshListView pullListView;
    public ListView listView;

    /**
     * 在onCreateView 之后调用
     */
    @Override
    public native void onViewCreated(View view, Bundle savedInstanceState);

    /**
     * Overrides the Activity overload of onAttach, which is not called for a host that has no
     * Activity.
     */
    @Override
    public native void onAttach(Activity activity);

    @Override
    public native void onCreate(Bundle savedInstanceState);

    @Override
    public native void onActivityCreated(Bundle savedInstanceState);

    @Override
    public native View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);


    /**
     * Final, so subclasses cannot replace this view setup step.
     */
    public native final void setupViews();

    public native AbsListView.OnScrollListener getScrollListener();

    @Override
    public native void onResume();

    @Override
    public native void onStop();

    @Override
    public native void onDetach();

    @Override
    public native void onDestroy();

    /**
     * 消息处理
     */
    @Override
    public native void handleMessage(Message msg);
}
