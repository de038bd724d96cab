package com.ixrovo.support.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

public class SelectListDialog$1 implements AdapterView.OnItemClickListener {

    public AdapterView.OnItemClickListener listener;

    public SelectListDialog dialog;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener, a tap is ignored and the dialog stays open; otherwise it closes after
        // the listener returns.
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
            dialog.dismiss();
        }
    }
}
