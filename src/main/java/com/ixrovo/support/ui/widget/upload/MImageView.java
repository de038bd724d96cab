/*
 * One picture cell: an 80dp picture, a small delete button at its top right, a status line at its
 * bottom and a progress spinner laid over the picture. Taps on its parts become listener calls
 * keyed by String.valueOf(position). A cell with neither a URL nor a local path acts as the add
 * button. Setting a URL or path loads the picture with Glide and puts the controls back into the
 * finished state.
 */
package com.ixrovo.support.ui.widget.upload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovo.support.ui.widget.upload.listener.MImageViewListener;

public class MImageView extends RelativeLayout implements View.OnClickListener {

    /**
     * Remote picture source. Together with imagePath, null in both means the cell holds no
     * picture.
     */
    public String imageUrl;
    public String imagePath;
    public MImageViewListener listener;
    public ImageView imageView;
    public ImageView deleteButton;
    public TextView statusText;
    public LinearLayout progressLayout;
    /**
     * Id reported to the listener. JKUpLoadView gives the add cell -1.
     */
    public int position = 0;

    public MImageView(Context context) {
        this(context, null);
    }

    public MImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initViews() runs once per instance whatever the entry
     * point.
     */
    public MImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews must run here, because every setter and state method uses the child views it
        // creates.
        initViews();
    }

    /** Shows the upload in progress. */
    public final void showUploading() {
        progressLayout.setVisibility(VISIBLE);
        // statusText is hidden while uploading, so no retry tap can arrive while the upload runs.
        statusText.setVisibility(GONE);
        deleteButton.setVisibility(GONE);
    }

    /** Shows the upload finished: no progress, the delete button back. */
    public void showUploaded() {
        progressLayout.setVisibility(GONE);
        statusText.setVisibility(GONE);
        // The delete button shows only when the cell holds a picture, so the add cell never offers
        // delete. An empty string is not null and still counts as a picture.
        deleteButton.setVisibility(imageUrl != null || imagePath != null ? VISIBLE : GONE);
    }

    /** Builds the cell: the picture, a delete button at its top right, a status line and a progress spinner. */
    public final void initViews() {
        Context context = getContext();
        // Converts 80dp and 20dp to pixels by screen density. For example, density 2.0 gives 160
        // and 40 pixels.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        int small = (int) (20 * context.getResources().getDisplayMetrics().density);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The picture is added first so the later children draw on top of it.
        addView(imageView, new LayoutParams(size, size));

        deleteButton = new ImageView(context);
        deleteButton.setImageResource(android.R.drawable.ic_delete);
        LayoutParams deleteParams = new LayoutParams(small, small);
        deleteParams.addRule(ALIGN_PARENT_TOP);
        deleteParams.addRule(ALIGN_PARENT_RIGHT);
        addView(deleteButton, deleteParams);

        statusText = new TextView(context);
        statusText.setTextSize(10);
        LayoutParams statusParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        statusParams.addRule(ALIGN_PARENT_BOTTOM);
        statusParams.addRule(CENTER_HORIZONTAL);
        addView(statusText, statusParams);

        progressLayout = new LinearLayout(context);
        progressLayout.setGravity(android.view.Gravity.CENTER);
        // A 20dp spinner, centred by the gravity above inside an 80dp layer that covers the
        // picture.
        progressLayout.addView(new android.widget.ProgressBar(context), new LinearLayout.LayoutParams(small, small));
        LayoutParams progressParams = new LayoutParams(size, size);
        addView(progressLayout, progressParams);

        // One OnClickListener serves all three views, and onClick tells them apart by identity.
        imageView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        statusText.setOnClickListener(this);
        // The cell starts finished: no spinner, no status line, and no delete button while it is
        // empty.
        showUploaded();
    }

    /** Shows the uploaded picture at imageUrl. */
    public MImageView setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        // A null or empty URL is stored but nothing is loaded, so the picture already shown stays.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            com.bumptech.glide.Glide.with(getContext()).load(imageUrl).into(imageView);
        }
        // Re-checks the delete button now that a picture source is set.
        showUploaded();
        return this;
    }

    /** Shows the local picture at imagePath. */
    public MImageView setImagePath(String imagePath) {
        this.imagePath = imagePath;
        // Works like setImageUrl but loads from a local file.
        if (imagePath != null && !imagePath.isEmpty()) {
            com.bumptech.glide.Glide.with(getContext()).load(new java.io.File(imagePath)).into(imageView);
        }
        showUploaded();
        return this;
    }

    public MImageView setPosition(int position) {
        this.position = position;
        return this;
    }

    public MImageView setListener(MImageViewListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows a resource picture (the add button). */
    public MImageView setImageResId(int resId) {
        // Leaves imageUrl and imagePath untouched. A cell showing only a resource still counts as
        // empty, so taps on its picture call onAddClick.
        imageView.setImageResource(resId);
        return this;
    }

    /** Delete -> onDeleteClick(id); the status line (a failed upload) -> onRetryClick(id) to retry; the picture -> onImageClick(id), or onAddClick() when it holds none (the add cell). */
    @Override
    public void onClick(View view) {
        // Without a listener every tap is ignored.
        if (listener == null) {
            return;
        }
        String id = String.valueOf(position);
        if (view == deleteButton) {
            listener.onDeleteClick(id);
        } else if (view == statusText) {
            listener.onRetryClick(id);
        } else if (imageUrl == null && imagePath == null) {
            listener.onAddClick();
        } else {
            listener.onImageClick(id);
        }
    }
}
