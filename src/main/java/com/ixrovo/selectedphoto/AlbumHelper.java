/*
 * Loads every image from MediaStore into folder buckets for the photo picker and keeps them in one
 * lazily created shared instance. init must run first, since it supplies the ContentResolver and
 * the context used for the all-photos name. loadImages fills the id-to-thumbnail map before it
 * reads the images newest first, so each image can pick up its thumbnail path. getImageBuckets
 * reloads when asked or when nothing is loaded yet, and clear resets the state so the next call
 * queries again.
 */
package com.ixrovo.selectedphoto;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ixrovo.cameraphontopop.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图像管理工具类
 */
public class AlbumHelper {
	public static AlbumHelper instance;

	public Context context = null;
	public ContentResolver resolver;
	/**
	 * Image id to thumbnail file path, filled by loadThumbnails and read by readImages.
	 */
	public HashMap<String, String> bucketIdMap = null;
	public List<HashMap<String, String>> imageRows = null;
	/**
	 * Bucket display name to bucket, plus the key ALL_PHOTO for the bucket holding every image;
	 * replaced on each loadImages.
	 */
	public HashMap<String, ImageBucket> buckets = null;
	/**
	 * Set once loadImages finishes, even when a query returned no cursor; cleared by clear.
	 */
	public boolean loaded = false;
	public boolean ready = false;

	public static synchronized AlbumHelper getInstance() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// Only the first context is kept; later calls leave the earlier context and resolver in
		// place.
		if (this.context == null) {
			this.context = context;
			this.resolver = context.getContentResolver();
		}
		ready = true;
	}

	/** Reads every image of MediaStore into buckets: one per folder, plus ALL_PHOTO holding them all. */
	public void loadImages() {
		buckets = new HashMap<>();
		// Must come before the image query, because readImages looks thumbnails up in bucketIdMap.
		loadThumbnails();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
						MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			try {
				readImages(cursor);
			} finally {
				cursor.close();
			}
		}
		loaded = true;
	}

	public List<ImageBucket> getImageBuckets(boolean refresh) {
		// Same as refresh || !loaded: a forced reload, or the first load.
		if (refresh || !refresh && !loaded) {
			HashMap<String, ImageBucket> map = this.buckets;
			if (map != null) {
				map.clear();
			}
			loadImages();
		}
		List<ImageBucket> list = new ArrayList<>();
		HashMap<String, ImageBucket> map = this.buckets;
		// If buckets is still null after loadImages(), an empty list comes back, never null.
		if (map == null) {
			return list;
		}
		// HashMap order is unspecified, so apart from ALL_PHOTO the folder order can change
		// between loads.
		for (Map.Entry<String, ImageBucket> entry : map.entrySet()) {
			// The all-photos bucket is always listed first
			if ("ALL_PHOTO".equals(entry.getKey())) {
				list.add(0, entry.getValue());
				continue;
			}
			list.add(entry.getValue());
		}
		return list;
	}

	/** Thumbnail paths by image id, where MediaStore has them. */
	public final void loadThumbnails() {
		bucketIdMap = new HashMap<>();
		imageRows = new ArrayList<>();
		Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA}, null, null, null);
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				HashMap<String, String> row = new HashMap<>();
				row.put("image_id", cursor.getString(0));
				row.put("path", cursor.getString(1));
				imageRows.add(row);
				bucketIdMap.put(cursor.getString(0), cursor.getString(1));
			}
		} finally {
			cursor.close();
		}
	}

	public final void readImages(Cursor cursor) {
		ImageBucket all = new ImageBucket();
		all.bucketName = context.getString(com.ixrovo.baselib.R.string.select_photo_all);
		// Column indexes follow the projection in loadImages: 0 id, 1 data, 2 name, 3 mime type, 4
		// date added, 5 bucket name.
		while (cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			String id = cursor.getString(0);
			item.path = cursor.getString(1);
			item.name = cursor.getString(2);
			item.mimeType = cursor.getString(3);
			item.dateAdded = cursor.getLong(4);
			item.thumbnailPath = bucketIdMap.get(id);
			String bucketName = cursor.getString(5);
			// Folders with the same display name share one bucket, and a null name is a valid
			// HashMap key, so such images also share one.
			ImageBucket bucket = buckets.get(bucketName);
			if (bucket == null) {
				bucket = new ImageBucket();
				bucket.bucketName = bucketName;
				buckets.put(bucketName, bucket);
			}
			bucket.imageList.add(item);
			all.imageList.add(item);
		}
		// With no images, ALL_PHOTO is not added and getImageBuckets returns an empty list.
		if (!all.imageList.isEmpty()) {
			buckets.put("ALL_PHOTO", all);
		}
	}

	/** Lets the loaded lists go; the next getImageBuckets reads MediaStore again. */
	public void clear() {
		if (buckets != null) {
			buckets.clear();
		}
		if (bucketIdMap != null) {
			bucketIdMap.clear();
		}
		imageRows = null;
		loaded = false;
	}
}
