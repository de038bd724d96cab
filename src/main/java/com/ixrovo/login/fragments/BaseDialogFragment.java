/*
 * Dialog fragment base whose show(FragmentManager, String) swallows any exception thrown by the
 * framework show and only logs a debug message instead.
 */
package com.ixrovo.login.fragments;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixrovo.support.logger.PajkLogger;

public class BaseDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            PajkLogger.d("BaseDialogFragment", "commitAllowingStateLoss");
        }
    }
}
