/*
 * Backs the picker's image grid over a list the activity refills in place before calling
 * notifyDataSetChanged. Each cell shows the item's thumbnail path when set, otherwise the full
 * image, center cropped, and a check mark from the item's isSelected flag.
 */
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

	/**
	 * Static accessors read and write the two views; each setter returns the view it stores.
	 */
	public static class ViewHolder {
		public ImageView imageView;
		public ImageView checkView;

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

	public BucketItemAdapter(Context context, List<ImageItem> items) {
		this.context = context;
		this.items = items;
	}

	public Context context;
	/**
	 * The activity passes its own items list and mutates it, so changes show after
	 * notifyDataSetChanged.
	 */
	public List<ImageItem> items;

	public void setItems(List<ImageItem> items)
	{
		this.items = items;
		notifyDataSetChanged();
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public ImageItem getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/** The image (its thumbnail when there is one) and a check mark when it is selected. */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = android.view.LayoutInflater.from(context).inflate(com.ixrovo.baselib.R.layout.item_grid_bucket_image, parent, false);
			holder = new ViewHolder();
			ViewHolder.setImageView(holder, (ImageView) convertView.findViewById(com.ixrovo.baselib.R.id.iv_image));
			ViewHolder.setCheckView(holder, (ImageView) convertView.findViewById(com.ixrovo.baselib.R.id.iv_image_select));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = getItem(position);
		// thumbnailPath is set from MediaStore or by ThumbnailHandler; the full image is the
		// fallback.
		String path = item.thumbnailPath != null ? item.thumbnailPath : item.path;
		com.bumptech.glide.Glide.with(context).load(new java.io.File(path)).centerCrop().into(ViewHolder.getImageView(holder));
		// Set on every bind, since a reused cell may carry another item's check state.
		ViewHolder.getCheckView(holder).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
