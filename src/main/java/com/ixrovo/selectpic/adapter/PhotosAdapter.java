/*
 * Shows each MediaBean of items as a grid cell with its image, its pick number and, for videos,
 * its length. A tap toggles the item through Result, the shared static list of chosen media. The
 * whole grid is then redrawn so every number follows the new order, and the listener is told.
 * refreshSelectedState resyncs the items' flags with Result after another screen has changed it.
 */
package com.ixrovo.selectpic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixrovo.baselib.R;
import com.ixrovo.selectpic.bean.MediaBean;
import com.ixrovo.selectpic.config.ConfigManager;
import com.ixrovo.selectpic.config.Result;
import com.ixrovo.selectpic.util.Utils;

import java.util.ArrayList;

/**
 * The photo grid. A tap picks or unpicks the item; picked items show their order number.
 */
public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.PhotoViewHolder> {

    public interface OnClickListener {
        /**
         * Called with null when a pick is refused because the limit is reached.
         */
        void onSelectorOutOfMax(@Nullable Integer num);

        void onSelectorChanged();

        void onCameraClick();
    }

    public Context context;
    /**
     * Each entry is cast to MediaBean when bound, so this list must hold only MediaBean objects.
     */
    public ArrayList<Object> items;
    public OnClickListener listener;

    public PhotosAdapter(Context context, ArrayList<Object> items, OnClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.selectpic_item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        final MediaBean media = (MediaBean) items.get(position);
        Glide.with(context).load(media.path).into(holder.photo);
        // The pick number comes from the item's position in Result, not from its selected flag:
        // the second item picked shows 2.
        int index = Result.selectedMedia.indexOf(media);
        holder.selector.setText(index >= 0 ? String.valueOf(index + 1) : "");
        holder.selector.setSelected(index >= 0);
        // A MIME type containing "video", such as video/mp4, marks a video; a null type is treated
        // as an image.
        boolean isVideo = media.mimeType != null && media.mimeType.contains("video");
        holder.duration.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        holder.duration.setText(isVideo ? Utils.formatDuration(media.duration) : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The media captured at bind time is toggled; each bind sets a new listener, so a
                // recycled holder toggles its current item.
                toggle(media);
            }
        });
    }

    /**
     * Picks or unpicks one item; picking one more than ConfigManager.maxSelectCount is refused.
     */
    public void toggle(MediaBean media) {
        if (media.selected) {
            Result.removeMedia(media);
        } else if (Result.count() >= ConfigManager.maxSelectCount) {
            // A refused pick returns early and skips both the redraw and onSelectorChanged.
            listener.onSelectorOutOfMax(null);
            return;
        } else {
            Result.addMedia(media);
        }
        // The whole grid is redrawn because unpicking one item shifts the numbers of every item
        // picked after it. Removing pick 1 of 3 turns 2 and 3 into 1 and 2.
        notifyDataSetChanged();
        listener.onSelectorChanged();
    }

    /** Sets each item's selected flag from Result (after the preview changed it). */
    public void refreshSelectedState() {
        // Entries that are not MediaBean objects are skipped.
        for (Object item : items) {
            if (item instanceof MediaBean) {
                ((MediaBean) item).selected = Result.selectedMedia.contains(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photo;
        public TextView selector;
        public TextView duration;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_photo);
            selector = itemView.findViewById(R.id.tv_selector);
            duration = itemView.findViewById(R.id.tv_duration);
        }
    }
}
