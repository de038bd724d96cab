/*
 * Backs the folder list in the picker's popup. Each row shows a folder's name, its image count,
 * its first image as cover, and a check when its position equals selectedIndex. setBuckets and
 * setSelectedIndex replace state and redraw, and rows reuse their views through a ViewHolder kept
 * in the view tag.
 */
package com.ixrovo.selectedphoto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrovo.baselib.R;

import java.io.File;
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
	/**
	 * May be null until loading ends; getCount then reports 0, so no row is asked for.
	 */
	public List<ImageBucket> buckets;
	/**
	 * Starts at 0 and is not range checked; a value outside the list simply shows no check.
	 */
	public int selectedIndex;

	public void setBuckets(List<ImageBucket> buckets)
	{
		this.buckets = buckets;
		notifyDataSetChanged();
	}

	/** Marks the bucket shown in the grid. */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	public int getCount() {
		return buckets == null ? 0 : buckets.size();
	}

	public ImageBucket getItem(int position) {
		return buckets.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/** Cover (first image), name, count, and a check on the selected bucket. */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_bucket, parent, false);
			holder = new ViewHolder();
			holder.ivCover = (ImageView) convertView.findViewById(R.id.iv_bucket_cover);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_bucket_check);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_bucket_name);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tv_bucket_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem does no bounds check; positions come from the list, limited by getCount.
		ImageBucket bucket = getItem(position);
		holder.tvName.setText(bucket.bucketName);
		holder.tvCount.setText(String.valueOf(bucket.imageList.size()));
		// Set on every bind, because a recycled row may still show the check of another bucket.
		holder.ivCheck.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
		if (!bucket.imageList.isEmpty()) {
			Glide.with(context).load(new File(bucket.imageList.get(0).path)).into(holder.ivCover);
		} else {
			// Loading null replaces any earlier request on the view, so an empty bucket does not
			// keep a recycled row's old cover.
			Glide.with(context).load((File) null).into(holder.ivCover);
		}
		return convertView;
	}
}
