package com.ixrovo.support.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class SelectListDialog extends BaseDialog {

    public TextView titleView;

    /**
     * Both setTitle overloads write to titleView, not the window title, so titleView must be set
     * first.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        this.titleView.setText(titleId);
    }

    public static class Builder {
    }

    /**
     * All adapter callbacks are native; items, selectedIndex and inflater are plain public fields.
     */
    public static class MyListAdapter extends BaseAdapter {

        /**
         * Not static, so each ViewHolder keeps a reference to its enclosing adapter.
         */
        public class ViewHolder {
            public TextView textView;

            public ImageView iconView;
        }

        public List<String> items;

        public int selectedIndex;

        public LayoutInflater inflater;

        @Override
        public native boolean isEmpty();

        @Override
        public native int getItemViewType(int position);

        @Override
        public native int getViewTypeCount();

        @Override
        public native int getCount();

        @Override
        public native Object getItem(int position);

        @Override
        public native long getItemId(int position);

        @Override
        public native View getView(int position, View convertView, ViewGroup parent);
    }

    protected SelectListDialog() {
        super(null);
    }
}
