package com.ixrovo.selectedphoto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixrovo.cameraphontopop.ImageItem;

import java.util.List;

public class BucketItemAdapter
		extends BaseAdapter {

	public class ViewHolder {
		public ImageView imageView;
		public ImageView checkView;

		/**
		 * Static accessors take the holder explicitly; each setter returns the value it stored.
		 */
		public static ImageView getImageView(ViewHolder holder) {
			return holder.imageView;
		}

		public static ImageView setImageView(ViewHolder holder, ImageView imageView) {
			holder.imageView = imageView;
			return imageView;
		}

		public static ImageView getCheckView(ViewHolder holder) {
			return holder.checkView;
		}

		public static ImageView setCheckView(ViewHolder holder, ImageView imageView) {
			holder.checkView = imageView;
			return imageView;
		}
	}

	/**
	 * Keeps the caller's list by reference; SelectImageActivity clears and refills that same list,
	 * then calls notifyDataSetChanged.
	 */
	public BucketItemAdapter(Context context, List<ImageItem> items) {
		this.context = context;
		this.items = items;
	}

	public Context context;
	public List<ImageItem> items;

	/**
	 * Swaps the list reference and redraws; later edits to the new list need another
	 * notifyDataSetChanged.
	 */
	public void setItems(List<ImageItem> items)
	{
		this.items = items;
		notifyDataSetChanged();
	}

	public native int getCount();

	public native ImageItem getItem(int position);

	public native long getItemId(int position);

	public native View getView(int position, View convertView, ViewGroup parent);
}
