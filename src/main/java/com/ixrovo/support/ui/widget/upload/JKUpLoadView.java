package com.ixrovo.support.ui.widget.upload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovo.support.ui.widget.upload.listener.MImageViewListener;

import java.util.HashMap;

/**
 * A flow layout that is also an MImageViewListener, so it can itself be the callback target passed
 * to MImageView.setListener.
 */
public class JKUpLoadView extends MFlowLayout implements MImageViewListener {

    public interface OnAddImageListener {
        void onAddImage(View view);
    }

    public HashMap<String, MImageView> imageViews;
    public int imageCount;
    public OnAddImageListener addImageListener;

    public JKUpLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JKUpLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The two-argument constructor delegates here, so initAddCell() runs exactly once on either
        // construction path.
        initAddCell();
    }

    /** The add cell was tapped: the host picks a picture. */
    @Override
    public void onAddClick() {
        if (addImageListener != null) {
            addImageListener.onAddImage(this);
        }
    }

    /** Deletes the picture with this id. */
    @Override
    public void onDeleteClick(String id) {
        MImageView view = imageViews.remove(id);
        if (view != null) {
            removeView(view);
            imageCount--;
        }
    }

    /** A picture was tapped: the host may replace it. */
    @Override
    public void onImageClick(String id) {
        MImageView view = imageViews.get(id);
        if (view != null && addImageListener != null) {
            addImageListener.onAddImage(view);
        }
    }

    /** Retries the upload of the picture with this id. */
    @Override
    public void onRetryClick(String id) {
        MImageView view = imageViews.get(id);
        if (view != null) {
            view.showUploading();
        }
    }

    /** Adds (or replaces) the picture at position, before the add cell. */
    public final void addImage(int position, String defaultPath, String url) {
        String id = String.valueOf(position);
        MImageView view = imageViews.get(id);
        if (view == null) {
            view = new MImageView(getContext()).setPosition(position).setListener(this);
            imageViews.put(id, view);
            addView(view, Math.max(0, getChildCount() - 1));
            imageCount++;
        }
        view.setImagePath(defaultPath).setImageUrl(url);
    }

    /** Starts empty with the add cell. */
    public final void initAddCell() {
        imageViews = new HashMap<>();
        imageCount = 0;
        MImageView addView = new MImageView(getContext()).setPosition(-1).setListener(this).setImageResId(android.R.drawable.ic_input_add);
        addView(addView);
    }

    public void setOnAddImageListener(OnAddImageListener listener) {
        this.addImageListener = listener;
    }
}
