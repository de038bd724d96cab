/*
 * Base fragment that keeps the host activity in fields between attach and detach. Once the view
 * exists, it hooks any pull-to-refresh list or grid a subclass has set up to a scroll listener
 * that pauses Glide image loading during a fling. It also receives NoLeakHandler messages and logs
 * the ones a subclass leaves unhandled.
 */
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

import com.bumptech.glide.Glide;
import com.ixrovo.support.logger.PajkLogger;

import com.ixrovo.support.util.NoLeakHandler;
import com.ixrovo.widgetutil.pulltorefresh.PullToRefreshGridView;
import com.ixrovo.widgetutil.pulltorefresh.PullToRefreshListView;

/**
 * {@link BaseFragment}
 */
public abstract class BaseFragment extends Fragment implements NoLeakHandler.HandlerCallback {

    /**
     * Set in onAttach and cleared in onDetach, so they are null outside that window.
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
    /**
     * Filled from pullListView in setupViews when that is set; a subclass may also assign it
     * directly.
     */
    public ListView listView;

    /**
     * 在onCreateView 之后调用
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews runs here, after onCreateView, so a subclass must assign pullListView,
        // pullGridView or listView in onCreateView for them to be wired.
        setupViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    public final void setupViews() {
        // Lists pause image loading while they fling.
        if (pullListView != null) {
            // The inner ListView of the pull view overrides any listView already assigned.
            listView = pullListView.getRefreshableView();
        }
        if (listView != null) {
            listView.setOnScrollListener(getScrollListener());
        }
        if (pullGridView != null) {
            pullGridView.getRefreshableView().setOnScrollListener(getScrollListener());
        }
    }

    /**
     * Builds a new listener on each call; a subclass may override it to add its own handling.
     */
    public AbsListView.OnScrollListener getScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A fling pauses this fragment's Glide requests, and an idle or touch-scroll state
                // resumes them, so images load once the list settles or is dragged.
                if (scrollState == SCROLL_STATE_FLING) {
                    Glide.with(BaseFragment.this).pauseRequests();
                } else {
                    Glide.with(BaseFragment.this).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        context = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 消息处理
     */
    @Override
    public void handleMessage(Message msg) {
        // Subclasses handle their own messages; one left to the base is only logged.
        PajkLogger.debug(getClass().getSimpleName() + " unhandled message " + msg.what);
    }
}
