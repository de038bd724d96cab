/*
 * Dialog for picking one entry from a list of strings. MyListAdapter builds each row in code as a
 * text view followed by a check mark that only the selectedIndex row shows. ItemClickListener
 * forwards a click to the wrapped listener, then dismisses the dialog. titleView is not assigned
 * in this class, so it must be set before either setTitle runs.
 */
package com.ixrovo.support.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovo.support.ui.R;

import java.util.List;

public class SelectListDialog extends BaseDialog {

    public TextView titleView;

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
     * items, selectedIndex and inflater are plain public fields.
     */
    public static class MyListAdapter extends BaseAdapter {

        public class ViewHolder {
            public TextView textView;

            public ImageView iconView;
        }

        public List<String> items;

        public int selectedIndex;

        public LayoutInflater inflater;

        @Override
        public boolean isEmpty() {
            // Based on getCount, so a null items list counts as empty.
            return getCount() == 0;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // A single view type means any recycled convertView is a row built below, which keeps
            // the tag cast valid.
            return 1;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Unlike getCount, this does not guard against null items.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across changes to items.
            return position;
        }

        /**
         * A row is the item's text with a check mark shown only on selectedIndex, built in code
         * and reused through its ViewHolder.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setGravity(Gravity.CENTER_VERTICAL);
                holder = new ViewHolder();
                holder.textView = new TextView(parent.getContext());
                holder.iconView = new ImageView(parent.getContext());
                holder.iconView.setImageResource(R.drawable.jkui_check_mark);
                // Width 0 with weight 1 gives the text all the space left after the icon, keeping
                // the check mark at the row's end.
                row.addView(holder.textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                row.addView(holder.iconView);
                row.setTag(holder);
                convertView = row;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(items.get(position));
            // Only the selectedIndex row shows the mark, so selectedIndex 2 marks row 2; a value
            // outside the list, such as -1, marks none.
            holder.iconView.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    protected SelectListDialog(Context context) {
        super(context);
    }

    public static class ItemClickListener implements AdapterView.OnItemClickListener {

        public AdapterView.OnItemClickListener listener;

        public SelectListDialog dialog;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With no listener a click does nothing, not even dismiss; with one, dialog must also
            // be set.
            if (listener != null) {
                listener.onItemClick(parent, view, position, id);
                dialog.dismiss();
            }
        }
    }
}
