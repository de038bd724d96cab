package com.ixrovo.selectedphoto;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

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
	public HashMap<String, String> bucketIdMap = null;
	public List<HashMap<String, String>> imageRows = null;
	public HashMap<String, ImageBucket> buckets = null;
	public boolean loaded = false;
	public boolean ready = false;

	public static native AlbumHelper c();

	public native void g(Context context);

	public native void a();

	public List<ImageBucket> getImageBuckets(boolean refresh) {
		// Reduces to refresh || !loaded, so a load happens when one is asked for or none has
		// happened yet.
		if (refresh || !refresh && !loaded) {
			HashMap<String, ImageBucket> map = this.buckets;
			if (map != null) {
				map.clear();
			}
			a();
		}
		List<ImageBucket> list = new ArrayList<>();
		HashMap<String, ImageBucket> map = this.buckets;
		// If buckets is still null after a(), an empty list comes back, never null.
		if (map == null) {
			return list;
		}
		for (Map.Entry<String, ImageBucket> entry : map.entrySet()) {
			// The all-photos bucket is always listed first
			if ("ALL_PHOTO".equals(entry.getKey())) {
				list.add(0, entry.getValue());
				continue;
			}
			// Buckets other than ALL_PHOTO keep HashMap iteration order, which is unspecified.
			list.add(entry.getValue());
		}
		return list;
	}

	public final native void e();

	public final native void f(Cursor cursor);

	public native void b();
}
