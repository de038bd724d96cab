package com.ixrovo.selectedphoto;

import com.ixrovo.cameraphontopop.ImageItem;

import java.util.List;

/**
 * 图片选择
 */
public class SelectImageActivity$3$1
		implements ThumbnailHandler.OnCheckThumbnailListener {
	public final SelectImageActivity$3 outer;

	public SelectImageActivity$3$1(SelectImageActivity$3 outer) {
		this.outer = outer;
	}

	/**
	 * The checked list must be stored before returnSelectedResult, which reads selectedImages and
	 * requires an ArrayList.
	 */
	@Override
	public void onThumbnailsChecked(List<ImageItem> images) {
		this.outer.this$0.hideEmptyView();

		if (SelectImageActivity.accessAlbumHelper(this.outer.this$0) != null) {
			SelectImageActivity.accessAlbumHelper(this.outer.this$0).b();
		}

		SelectImageActivity.accessSetSelectedImages(this.outer.this$0, images);
		SelectImageActivity.accessReturnSelectedResult(this.outer.this$0);
	}
}
