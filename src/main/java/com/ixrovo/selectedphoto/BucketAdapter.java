package com.ixrovo.selectedphoto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class BucketAdapter
		extends BaseAdapter {

	public BucketAdapter(Context context, List<ImageBucket> buckets) {
		this.context = context;
		this.buckets = buckets;
	}

	public class ViewHolder {
		public ImageView ivCover;
		public ImageView ivCheck;
		public TextView tvName;
		public TextView tvCount;
	}
	public Context context;
	public List<ImageBucket> buckets;
	public int selectedIndex;

	/**
	 * Stores the caller's list by reference and redraws; selectedIndex is not reset, so callers
	 * re-mark it if needed.
	 */
	public void setBuckets(List<ImageBucket> buckets)
	{
		this.buckets = buckets;
		notifyDataSetChanged();
	}

	public native void b(int index);

	public native int getCount();

	public native ImageBucket getItem(int position);

	public native long getItemId(int position);

	public native View getView(int position, View convertView, ViewGroup parent);
}
