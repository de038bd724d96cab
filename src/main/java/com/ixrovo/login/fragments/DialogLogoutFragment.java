/*
 * Full-screen, half-transparent dialog with a logout button and a cancel button. The logout button
 * dismisses the dialog and routes the global_logout_user scheme through SchemeRegister with an
 * empty content value. The cancel button only dismisses. Window styling happens in onStart, once
 * the dialog exists. AppSettingsActivity opens this dialog from showLogoutDialog.
 */
package com.ixrovo.login.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.framework.bricks.PajkStatusBar;
import com.ixrovo.login.R;
import com.ixrovo.schemerouter.SchemeRegister;

public class DialogLogoutFragment extends BaseDialogFragment {

    public static DialogLogoutFragment newInstance() {
        return new DialogLogoutFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            android.R.style.Theme_Translucent_NoTitleBar
        ); //去掉标题栏 沉浸式状态栏
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity's inflater rather than the one passed in. The container is
        // used only for layout parameters, because attachToRoot is false.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_logout, container, false);
        TextView logout= view.findViewById(R.id.tv_logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogLogoutFragment.this.dismiss();
                // The route carries an empty content value. In LoginSchemeImpl, empty content
                // leaves the logout code at -100 before ExecuteLogin.logout is called.
                SchemeRegister.getInstance().route(null, requireActivity(), "jkexdoc://global_logout_user?content=");
            }
        });
        TextView cancel= view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogLogoutFragment.this.dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // requireDialog() throws when there is no dialog. By onStart the dialog has been created,
        // so its window can be styled here.
        requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
            getResources().getColor(R.color.transparent_50)
        ));
        // Both dimensions are MATCH_PARENT, so the half-transparent background covers the whole
        // screen.
        requireDialog().getWindow().setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        );
        requireDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The status-bar helper is only called on API 23 and above. Colour 0 is fully transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PajkStatusBar.setStatusBarColor(requireDialog().getWindow(), 0);
        }
    }

}
