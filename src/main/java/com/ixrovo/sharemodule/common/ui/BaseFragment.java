/*
 * Base fragment that keeps the host activity as both context and activity once attached, logs each
 * message it receives through handleMessage, and runs an empty final hook at the start of every
 * resume, before super.onResume().
 */
package com.ixrovo.sharemodule.common.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixrovo.sharemodule.common.NoLeakHandler;
import com.ixrovo.support.logger.PajkLogger;

/**
 * 基类Fragment
 */
public abstract class BaseFragment extends Fragment implements NoLeakHandler.HandlerCallback {
    public static final String TAG = BaseFragment.class.getSimpleName();
    public Context context;
    public Activity activity;

    /**
     * Empty and final, so subclasses cannot override it; onResume calls it before the superclass
     * resume.
     */
    public final void onResumeHook() {

    }

    @Override
    public void handleMessage(Message msg) {
        PajkLogger.d(TAG, "handleMessage===>" + msg);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both fields refer to the same activity object and stay null until the fragment is
        // attached.
        context = activity;
        this.activity = activity;


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes this fragment, as a HandlerCallback, to a new NoLeakHandler.
        new NoLeakHandler(this);
        PajkLogger.d(TAG, "Fragment is " + this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        onResumeHook();
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

}
