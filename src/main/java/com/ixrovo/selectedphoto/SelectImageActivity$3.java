package com.ixrovo.selectedphoto;

import android.view.View;

import java.util.ArrayList;

/**
 * Done button of SelectImageActivity: makes the thumbnails of the chosen images, then returns them
 * (SelectImageActivity$3$1).
 */
public class SelectImageActivity$3 implements View.OnClickListener {
	public final SelectImageActivity this$0;

	public SelectImageActivity$3(SelectImageActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public void onClick(View view) {
		if (this$0.selectedImages.isEmpty()) {
			this$0.returnSelectedResult();
			return;
		}
		this$0.showEmptyView();
		this$0.thumbnailHandler.k(new SelectImageActivity$3$1(this));
		this$0.thumbnailHandler.checkThumbnails(new ArrayList<>(this$0.selectedImages));
	}
}
