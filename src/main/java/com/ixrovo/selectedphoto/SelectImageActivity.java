/*
 * Lets the user pick images from local folders, up to a count given by the caller, and returns
 * them. onCreate needs both storage permissions; with them it builds the title bar, grid and
 * folder popup, then starts a thread that loads the folders through AlbumHelper and signals the UI
 * thread through LoadDataHandler with codes offset by the window's hash code. Grid taps keep each
 * item's isSelected flag and selectedImages in step; the Done button has ThumbnailHandler make
 * thumbnails on a worker thread before the list goes back in the result intent. onDestroy cancels
 * thumbnail work, drops queued messages and clears the shared helper.
 */
package com.ixrovo.selectedphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.ixrovo.androidtools.pajktools.FileConstants;
import com.ixrovo.apcomponents.BaseActivity;
import com.ixrovo.baselib.R;
import com.ixrovo.cameraphontopop.ImageItem;
import com.ixrovo.moduleglide.PauseOnScrollListener;
import com.ixrovo.support.logger.PajkLogger;
import com.ixrovo.support.permission.PermissionValidator;
import com.ixrovo.support.ui.util.ToastUtil;
import com.ixrovo.widgetutil.PopupWindowUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 照片选择器，提供选择本地的images数据
 */
public class SelectImageActivity
		extends BaseActivity {
	public TextView bucketTextView;
	public ListView albumListView;
	public GridView gridView;
	public PopupWindow popupWindow;
	/**
	 * Backs the grid adapter; refilled in place by loadImageBuckets and selectBucket, never
	 * swapped while the adapter holds it.
	 */
	public List<ImageItem> items;
	/**
	 * Set on the loader thread; null until loading ends or when it fails.
	 */
	public List<ImageBucket> buckets;
	/**
	 * Picked items in tap order, kept in step with each item's isSelected flag by the grid click
	 * handler.
	 */
	public List<ImageItem> selectedImages = new ArrayList();

	public int currentIndex;
	/**
	 * From the intent extra, 0 by default; with 0, size 0 >= 0 holds, so every new pick is refused
	 * with the limit toast.
	 */
	public int maxSelect = 0;
	public BucketAdapter bucketAdapter;
	public BucketItemAdapter itemAdapter;
	public AlbumHelper albumHelper;
	public ThumbnailHandler thumbnailHandler = null;
	public LoadDataHandler loadDataHandler = null;
	public LoadDataThread loadDataThread = null;
	/**
	 * Index 0 is the write permission and index 1 the read permission, as checked in onCreate.
	 */
	public static String[] PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",};

	/**
	 * Static accessors through which the listeners, handler and thread reach the activity's
	 * members.
	 */
	public static BucketItemAdapter accessItemAdapter(SelectImageActivity activity) {
		return activity.itemAdapter;
	}

	public static List<ImageItem> accessSelectedImages(SelectImageActivity activity) {
		return activity.selectedImages;
	}

	public static List<ImageItem> accessSetSelectedImages(SelectImageActivity activity, List<ImageItem> list) {
		activity.selectedImages = list;
		return list;
	}

	public static void accessLoadImageBuckets(SelectImageActivity activity) {
		activity.loadImageBuckets();
	}

	public static List<ImageItem> accessItems(SelectImageActivity activity) {
		return activity.items;
	}

	public static List<ImageBucket> accessBuckets(SelectImageActivity activity) {
		return activity.buckets;
	}

	public static int accessMaxSelect(SelectImageActivity activity) {
		return activity.maxSelect;
	}

	public static void accessShowPopup(SelectImageActivity activity) {
		activity.showPopup();
	}

	public static AlbumHelper accessAlbumHelper(SelectImageActivity activity) {
		return activity.albumHelper;
	}

	public static void accessReturnSelectedResult(SelectImageActivity activity) {
		activity.returnSelectedResult();
	}

	public static void accessSelectBucket(SelectImageActivity activity, int position) {
		activity.selectBucket(position);
	}

	public static BucketAdapter accessBucketAdapter(SelectImageActivity activity) {
		return activity.bucketAdapter;
	}

	public static void accessDismissPopup(SelectImageActivity activity) {
		activity.dismissPopup();
	}

	/**
	 * Order matters: initGrid sets gridView, which initData needs for the adapter; initPopup comes
	 * last and gets buckets while the loader may still be running, so the popup adapter can start
	 * with null.
	 */
	public final void initViews3() {
		setContentView(R.layout.activity_image);
		if (getIntent() != null) {
			// The same key carries the limit in and the picked list out in returnSelectedResult.
			maxSelect = getIntent().getIntExtra("com.photo.album.MAX_SELECT_ACTION", 0);
		}
		setHeaderTitle(getString(R.string.title_camera_gallery));
		initTitleBar();
		setRightButton(getString(R.string.common_complete), confirmListener, getResources().getColor(R.color.color_source_4FC1E9));
		initGrid();
		initData();
		initPopup();
	}

	public final void initGrid() {
		GridView view = (GridView) findViewById(R.id.gv_bucket_item);
		gridView = view;
		view.setOnScrollListener(new PauseOnScrollListener(Glide.with(view), true, true));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The check view is toggled directly on the tapped cell instead of redrawing the
				// whole grid.
				View checkView = itemView.findViewById(R.id.iv_image_select);
				if (SelectImageActivity.accessItemAdapter(SelectImageActivity.this).getItem(position).isSelected) {
					checkView.setVisibility(View.GONE);
					SelectImageActivity.accessItemAdapter(SelectImageActivity.this).getItem(position).isSelected = false;
					SelectImageActivity.accessSelectedImages(SelectImageActivity.this)
							.remove(SelectImageActivity.accessItemAdapter(SelectImageActivity.this).getItem(position));
				} else if (SelectImageActivity.accessSelectedImages(SelectImageActivity.this).size()
						>= SelectImageActivity.accessMaxSelect(SelectImageActivity.this)) {
					// Example: maxSelect 3 with three items picked, a fourth unpicked tap only
					// shows the toast and changes nothing.
					Activity activity = SelectImageActivity.this;
					ToastUtil.showToast(activity,
							String.format(activity.getString(R.string.warning_max_select_pic),
									Integer.valueOf(SelectImageActivity.accessMaxSelect(SelectImageActivity.this))));
				} else {
					checkView.setVisibility(View.VISIBLE);
					SelectImageActivity.accessItemAdapter(SelectImageActivity.this).getItem(position).isSelected = true;
					SelectImageActivity.accessSelectedImages(SelectImageActivity.this)
							.add(SelectImageActivity.accessItemAdapter(SelectImageActivity.this).getItem(position));
				}
			}
		});
		findViewById(R.id.ll_select_bucket).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SelectImageActivity.accessShowPopup(SelectImageActivity.this);
			}
		});
		bucketTextView = (TextView) findViewById(R.id.tv_select_bucket);
	}

	public final void initPopup() {
		if (popupWindow == null) {
			View view = getLayoutInflater().inflate(R.layout.pop_list_bucket, null);
			popupWindow = PopupWindowUtil.createPopupWindow(view, -1, -2, true);
			albumListView = (ListView) view.findViewById(R.id.lv_photo_album);
			(bucketAdapter = new BucketAdapter(this, buckets)).setSelectedIndex(0);
			albumListView.setAdapter(bucketAdapter);
			albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					// The grid is refilled and the row checked before the popup closes.
					SelectImageActivity.accessSelectBucket(SelectImageActivity.this, position);
					SelectImageActivity.accessBucketAdapter(SelectImageActivity.this).setSelectedIndex(position);
					SelectImageActivity.accessDismissPopup(SelectImageActivity.this);
				}
			});
			// Taps on the popup's content outside the list close it without changing the bucket.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SelectImageActivity.accessDismissPopup(SelectImageActivity.this);
				}
			});
		}
	}

	public final void showPopup() {
		PopupWindow window = popupWindow;
		// If already showing, the popup is dismissed and shown again at the top of the main view.
		if (window != null && window.isShowing()) {
			dismissPopup();
		}
		PopupWindow current = popupWindow;
		if (current != null) {
			current.showAtLocation((View) findViewById(R.id.main), Gravity.TOP, 0, 0);
		}
	}

	public final void dismissPopup() {
		PopupWindow window = popupWindow;
		if (window != null && window.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public final void initData() {
		if (loadDataHandler == null) {
			loadDataHandler = new LoadDataHandler();
		}
		if (thumbnailHandler == null) {
			// Thumbnails made on Done are written into the app cache folder.
			thumbnailHandler = new ThumbnailHandler(FileConstants.getCachePath(getApplicationContext()));
		}
		if (items == null) {
			items = new ArrayList<>();
		}
		if ((albumHelper = AlbumHelper.getInstance()) == null) {
			finish();
		}
		// The application context is passed, so the shared helper does not hold this activity.
		albumHelper.init(getApplicationContext());
		// Starts the loader only once per activity even if initData runs again.
		if (loadDataThread == null) {
			(loadDataThread = new LoadDataThread()).start();
		}
		// The adapter wraps the same items list that the loader and selectBucket refill.
		BucketItemAdapter adapter = itemAdapter = new BucketItemAdapter(this, items);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean canWrite = PermissionValidator.hasPermission(getApplication(), PERMISSIONS[0]);
		// Both permissions are required; with either missing the activity closes right after the
		// toast.
		if (PermissionValidator.hasPermission(getApplication(), PERMISSIONS[1]) && canWrite) {
			initViews3();
		} else {
			if (Build.VERSION.SDK_INT >= 23) {
				// The runtime request is made only on API 23 and above, and finish follows either
				// way.
				ActivityCompat.requestPermissions(this, PERMISSIONS, 12);
			}
			ToastUtil.showToastRes(this, R.string.toast_permission_write_fail_retry);
			finish();
		}
	}

	/**
	 * Done: the thumbnails of the chosen images are made first, then the list is returned
	 * (ConfirmClickListener, ConfirmClickListener.ThumbnailsCheckedListener).
	 */
	public View.OnClickListener confirmListener = new ConfirmClickListener(this);

	public final void returnSelectedResult() {
		Intent intent = getIntent();
		List<ImageItem> list = selectedImages;
		// With nothing picked, the result is still RESULT_OK but carries no list extra.
		if (list != null && list.size() > 0) {
			intent.putParcelableArrayListExtra("com.photo.album.MAX_SELECT_ACTION", (ArrayList) selectedImages);
		}
		setResult(RESULT_OK, intent);
		finish();
	}

	public final void selectBucket(int position) {
		// position must be valid in buckets; it comes from the popup list showing that same list.
		ImageBucket bucket = buckets.get(position);
		bucketTextView.setText(bucket.bucketName);
		items.clear();
		items.addAll(bucket.imageList);
		itemAdapter.notifyDataSetChanged();
	}

	// Message codes sent to loadDataHandler are offsets from getWindow().hashCode()
	public final void loadImageBuckets() {
		AlbumHelper helper = albumHelper;
		if (helper == null) {
			PajkLogger.logError("AlbumHelper is Null");
			return;
		}
		try {
			// true forces a new MediaStore query even if the helper already holds loaded buckets.
			buckets = helper.getImageBuckets(true);
		} catch (SecurityException e) {
			buckets = null;
			String message = e.getMessage();
			PajkLogger.logError(message);
			// Only a denial of read permission is reported, as code 1; other SecurityExceptions
			// are only logged.
			if (message.contains("android.permission.READ_EXTERNAL_STORAGE") && loadDataHandler != null && !isFinishing()) {
				loadDataHandler.sendEmptyMessage(getWindow().hashCode() + 1);
			}
		} catch (Exception e) {
			buckets = null;
			e.printStackTrace();
			if (loadDataHandler != null && !isFinishing()) {
				loadDataHandler.sendEmptyMessage(getWindow().hashCode() + 2);
			}
		}
		// With no buckets, no message is sent, so the folder list and grid stay empty.
		List<ImageBucket> list = buckets;
		if (list != null && list.size() != 0) {
			for (ImageBucket bucket : buckets) {
				Collections.sort(bucket.imageList, new Comparator<ImageItem>() {
					@Override
					public int compare(ImageItem first, ImageItem second) {
						// newest first
						return Long.compare(second.dateAdded, first.dateAdded);
					}
				});
			}
			// The adapter's list is refilled on the UI thread, ahead of the loaded message.
			runOnUiThread(() -> {
				List<ImageItem> current = items;
				if (current != null) {
					current.clear();
				} else {
					items = new ArrayList<>();
				}
				// Index 0 is ALL_PHOTO when it exists, since getImageBuckets puts it first.
				items.addAll(buckets.get(0).imageList);
			});
			if (loadDataHandler != null && !isFinishing()) {
				// Code 0 means loaded; it is posted after the list refill above, so the handler
				// sees filled items.
				loadDataHandler.sendEmptyMessage(getWindow().hashCode());
			}
		}
	}

	@Override
	public void onDestroy() {
		ThumbnailHandler handler = thumbnailHandler;
		if (handler != null) {
			// Stops any thumbnail work so its result is not delivered to a destroyed activity.
			handler.cancel();
		}
		Handler dataHandler = loadDataHandler;
		if (dataHandler != null) {
			// Drops queued codes, and the null field makes the loader skip later sends.
			dataHandler.removeCallbacksAndMessages(null);
			loadDataHandler = null;
		}
		AlbumHelper helper = albumHelper;
		if (helper != null) {
			// Frees the shared helper's lists and makes the next picker query MediaStore again.
			helper.clear();
		}
		super.onDestroy();
	}

	public class LoadDataThread
			extends Thread {

		private LoadDataThread() {}

		@Override
		public void run() {
			SelectImageActivity.accessLoadImageBuckets(SelectImageActivity.this);
		}
	}

	/**
	 * Runs on the thread that creates it, the UI thread in initData, and turns loader codes into
	 * UI updates.
	 */
	public class LoadDataHandler
			extends Handler {

		private LoadDataHandler() {}

		/** hash+0 loaded: show the buckets and the first one; +1/+3 no permission, +2 failed: tell and close. */
		@Override
		public void handleMessage(Message msg) {
			// Example: a window hash of 1000 and what 1002 give code 2, which shows the
			// load-failed toast and closes.
			int code = msg.what - getWindow().hashCode();
			if (code == 0) {
				// Code 0 is only sent when buckets is non-empty, so get(0) has an element.
				List<ImageBucket> list = SelectImageActivity.accessBuckets(SelectImageActivity.this);
				bucketAdapter.setBuckets(list);
				bucketAdapter.setSelectedIndex(0);
				bucketTextView.setText(list.get(0).bucketName);
				SelectImageActivity.accessItemAdapter(SelectImageActivity.this).notifyDataSetChanged();
			} else if (code == 1 || code == 3) {
				ToastUtil.showToastRes(SelectImageActivity.this, R.string.toast_permission_write_fail_retry);
				finish();
			} else if (code == 2) {
				ToastUtil.showToastRes(SelectImageActivity.this, R.string.select_photo_load_failed);
				finish();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		boolean granted = true;
		// Any result other than 0 counts as denied; an empty array leaves granted true, since the
		// loop never runs.
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != 0) {
				granted = false;
			}
		}
		if (granted) {
			// Repeats initViews3 apart from setting the layout and reading the limit.
			setHeaderTitle(getString(R.string.title_camera_gallery));
			initTitleBar();
			setRightButton(getString(R.string.common_complete), confirmListener, getResources().getColor(R.color.color_source_4FC1E9));
			initGrid();
			initData();
			initPopup();
		} else if (loadDataHandler != null && !isFinishing()) {
			// Code 3 takes the same path as code 1: a toast, then finish.
			loadDataHandler.sendEmptyMessage(getWindow().hashCode() + 3);
		}
	}

	@Override
	public DragAndDropPermissions requestDragAndDropPermissions(DragEvent event) {
		return super.requestDragAndDropPermissions(event);
	}

	@Override
	public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
		return super.shouldShowRequestPermissionRationale(permission);
	}

	/**
	 * Done button of SelectImageActivity: makes the thumbnails of the chosen images, then returns them
	 * (ThumbnailsCheckedListener).
	 */
	public static class ConfirmClickListener implements View.OnClickListener {
		/**
		 * The activity whose selection this listener returns.
		 */
		public final SelectImageActivity activity;

		public ConfirmClickListener(SelectImageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			// No picks: returns at once without making any thumbnails.
			if (activity.selectedImages.isEmpty()) {
				activity.returnSelectedResult();
				return;
			}
			activity.showEmptyView();
			activity.thumbnailHandler.setOnCheckThumbnailListener(new ThumbnailsCheckedListener(this));
			// A copy is passed, so taps after Done do not change the list the worker walks.
			activity.thumbnailHandler.checkThumbnails(new ArrayList<>(activity.selectedImages));
		}

		/**
		 * 图片选择
		 */
		public static class ThumbnailsCheckedListener
				implements ThumbnailHandler.OnCheckThumbnailListener {
			public final ConfirmClickListener outer;

			public ThumbnailsCheckedListener(ConfirmClickListener outer) {
				this.outer = outer;
			}

			@Override
			public void onThumbnailsChecked(List<ImageItem> images) {
				this.outer.activity.hideEmptyView();

				if (SelectImageActivity.accessAlbumHelper(this.outer.activity) != null) {
					// Frees the shared helper's lists before the activity returns.
					SelectImageActivity.accessAlbumHelper(this.outer.activity).clear();
				}

				// Replaces the selection with the worker's list, whose items now have thumbnail
				// paths.
				SelectImageActivity.accessSetSelectedImages(this.outer.activity, images);
				SelectImageActivity.accessReturnSelectedResult(this.outer.activity);
			}
		}
	}
}
