/*
 * Base for ListView adapters that reuse rows with a view holder: getView builds a row and its
 * holder only when no recycled view is offered, stores the holder in the view's tag, and binds the
 * item on every call. Subclasses supply the three abstract steps.
 */
package com.ixrovo.sharemodule.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List适配器的通用基类，继承自BaseAdapter，使用viewholder机制
 *
 */
public abstract class BaseListAdapter<T, VH extends BaseListAdapter.ViewHolder> extends BaseAdapter {
    /**
     * 数据集
     */
    public List<T> items = new ArrayList<>();
    /**
     * 上下文对象
     */
    public Context context;
    /**
     * layoutInflater
     */
    public LayoutInflater inflater;

    public BaseListAdapter(Context context) {
        // Passes null so the default empty list is kept.
        this(context, null);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items move.
        return position;
    }

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A non-null list is kept as the same object, not copied, so later changes to it show
        // after notifyDataSetChanged.
        if (items != null) {
            this.items = items;
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            convertView = newView(position, inflater, parent);
            holder = createViewHolder(position, convertView);
            convertView.setTag(holder);
        } else {
            // The tag must be the holder set above; a recycled view may have served another
            // position, so per-item content belongs in bindView.
            holder = (VH) convertView.getTag();
        }
        bindView(position, getItem(position), holder);
        return convertView;
    }

    public abstract View newView(int position, LayoutInflater inflater, ViewGroup parent);

    public abstract VH createViewHolder(int position, View convertView);

    public abstract void bindView(int position, T t, VH holder);


    public abstract static class ViewHolder {
    }
}
