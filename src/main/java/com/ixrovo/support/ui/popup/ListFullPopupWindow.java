/*
 * A PopupWindow that holds a list of OperateItem entries and a context, plus an adapter that shows
 * each entry as an icon beside its label. The adapter reaches the list through the static getItems
 * accessor on its popupWindow field, so that field must point at a window before the adapter is
 * used.
 */
package com.ixrovo.support.ui.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

public class ListFullPopupWindow extends PopupWindow {

    public List<OperateItem> items;
    public Context context;

    public static List getItems(ListFullPopupWindow window) {
        return window.items;
    }

    public static Context getContext(ListFullPopupWindow window) {
        return window.context;
    }

    public static class OperateItem {
        public String text;
        public int iconRes;
        public int actionType;
    }

	 public class PopupListAdapter extends BaseAdapter {


        /**
         * Must be set before use. getCount returns 0 when the window's items list is null.
         */
        public ListFullPopupWindow popupWindow;

        @Override
        public int getCount() {
            List items = getItems(popupWindow);
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // The list is raw, so getView's cast to OperateItem relies on every element being one.
            return getItems(popupWindow).get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        /**
         * A row is an icon and a label side by side, built in code and reused through its
         * ViewHolder; an item without an icon hides it.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is built only when there is no recycled view. The ViewHolder tagged on the
            // row lets a recycled row skip building its children again.
            if (convertView == null) {
                Context context = parent.getContext();
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                holder = new ViewHolder();
                holder.container = row;
                holder.icon = new ImageView(context);
                holder.label = new TextView(context);
                row.addView(holder.icon);
                row.addView(holder.label);
                row.setTag(holder);
                convertView = row;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            OperateItem item = (OperateItem) getItem(position);
            holder.label.setText(item.text);
            // An iconRes of 0 means no icon, since 0 is never a valid resource id. Both branches
            // set visibility because a recycled row may still show the previous item's state.
            if (item.iconRes != 0) {
                holder.icon.setImageResource(item.iconRes);
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Holds one row's views. container is the row itself.
     */
    public class ViewHolder {
        public ImageView icon;
        public TextView label;
        public View container;
    }

    public interface OnItemClickListener {
    }

}
