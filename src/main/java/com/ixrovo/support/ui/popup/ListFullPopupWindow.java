package com.ixrovo.support.ui.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

public class ListFullPopupWindow extends PopupWindow {

    /**
     * This class never sets items or context. Both stay null until assigned from outside.
     */
    public List<OperateItem> items;
    public Context context;

    /**
     * Returns a raw List, so callers lose the OperateItem element type.
     */
    public static List getItems(ListFullPopupWindow window) {
        return window.items;
    }

    public static Context getContext(ListFullPopupWindow window) {
        return window.context;
    }

    /**
     * Plain data for one popup row.
     */
    public static class OperateItem {
        public String text;
        public int iconRes;
        public int actionType;
    }

	 /**
	  * Inner class, so each adapter belongs to a window instance. popupWindow is a separate field
	  * that is not set here.
	  */
	 public class PopupListAdapter extends BaseAdapter {


        public ListFullPopupWindow popupWindow;

        @Override
        public native int getCount();

        @Override
        public native Object getItem(int position);

        @Override
        public native long getItemId(int position);

        @Override
        public native View getView(int position, View convertView, ViewGroup parent);
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView label;
        public View container;
    }

    public interface OnItemClickListener {
    }

}
