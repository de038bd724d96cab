/*
 * Binds each MediaFolder of items into a row showing its cover, name and media count, and shows
 * the marker only on the row at selectedIndex. A tap moves selectedIndex to that row, redraws the
 * old row and the new one, then tells the listener.
 */
package com.ixrovo.selectpic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixrovo.baselib.R;
import com.ixrovo.selectpic.bean.MediaFolder;

import java.util.ArrayList;

/**
 * The folder list: cover, name and count of each folder; the chosen one is marked.
 */
public class AlbumItemsAdapter extends RecyclerView.Adapter<AlbumItemsAdapter.AlbumViewHolder> {

    public interface OnClickListener {
        void onAlbumItemClick(int position, int realPosition);
    }

    public Context context;
    /**
     * Each entry is cast to MediaFolder when bound, so this list must hold only MediaFolder
     * objects or binding throws.
     */
    public ArrayList<Object> items;
    /**
     * Adapter position of the marked row.
     */
    public int selectedIndex;
    public OnClickListener listener;

    public AlbumItemsAdapter(Context context, ArrayList<Object> items, int selectedIndex, OnClickListener listener) {
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(context).inflate(R.layout.selectpic_item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
        // Copied into a final local so the click listener can capture the position as it was at
        // bind time.
        final int index = position;
        MediaFolder folder = (MediaFolder) items.get(position);
        Glide.with(context).load(folder.coverPath).into(holder.cover);
        holder.name.setText(folder.name);
        holder.count.setText(String.valueOf(folder.medias.size()));
        // INVISIBLE rather than GONE, so the marker keeps its space and unmarked rows keep the
        // same layout.
        holder.selected.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int old = selectedIndex;
                selectedIndex = index;
                // Only the two affected rows are redrawn: the old one hides its marker and the new
                // one shows it. Tapping the row that is already marked redraws that row twice.
                notifyItemChanged(old);
                notifyItemChanged(index);
                // Both arguments receive the same adapter position.
                listener.onAlbumItemClick(index, index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView name;
        public TextView count;
        public ImageView selected;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_album_cover);
            name = itemView.findViewById(R.id.tv_album_name);
            count = itemView.findViewById(R.id.tv_album_photos_count);
            selected = itemView.findViewById(R.id.iv_selected);
        }
    }
}
