package com.ixrovo.appupgrade.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixrovo.appupgrade.entity.AppUpdateInfo;

import java.util.HashMap;

public class AppUpdateFragment extends Fragment implements View.OnClickListener {

    public AppUpdateInfo updateInfo;

    /**
     * Five views declared on one line; all are public and start null.
     */
    public TextView titleView, versionView, descView, sizeView, actionView;

    public HashMap<String, Object> extras;

    public int statusCode;

    @Override
    public native void onCreate(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout comes from i given only the inflater; container and saved state are not used
        // here.
        return i(inflater);
    }

    // 以下方法由 native 层实现
    public final native void f();

    public final native void h();

    public final native View i(LayoutInflater inflater);

    @Override
    public native void onClick(View v);

    public final native String d(String text);

}
