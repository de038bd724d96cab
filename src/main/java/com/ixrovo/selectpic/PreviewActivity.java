/*
 * Shows media full-screen in a horizontal RecyclerView that a PagerSnapHelper snaps to one page at
 * a time, starting at the index from the intent. The field current tracks the page shown: the
 * scroll listener updates it when scrolling stops, and updateViews redraws the counter, the
 * selector's pick number and the done count from it. Picking and unpicking go through Result, the
 * shared static list of chosen media, so the calling screen sees the change after this one
 * returns. Both done and back finish with RESULT_OK, and a boolean extra tells them apart.
 */
package com.ixrovo.selectpic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixrovo.baselib.R;
import com.ixrovo.selectpic.bean.MediaBean;
import com.ixrovo.selectpic.config.ConfigManager;
import com.ixrovo.selectpic.config.Result;
import com.ixrovo.selectpic.util.AlbumModel;
import com.ixrovo.support.ui.util.ToastUtil;

import java.util.ArrayList;

/**
 * Pages through the picked media (album index -1) or one folder's media, one at a time. The selector picks or
 * unpicks the one shown; back returns to the grid, done ends the picker (extra "keyOfPreviewClickDone").
 */
public class PreviewActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String KEY_ALBUM_INDEX = "keyOfPreviewAlbumItemIndex";
    public static final String KEY_PHOTO_INDEX = "keyOfPreviewPhotoIndex";

    public ArrayList<MediaBean> medias = new ArrayList<>();
    public RecyclerView pager;
    public LinearLayoutManager layoutManager;
    public TextView selector;
    public TextView numberText;
    public TextView doneButton;
    /**
     * Index into medias of the page shown; kept within 0..size-1, and 0 when medias is empty.
     */
    public int current;

    public static void start(Activity act, int albumItemIndex, int currIndex) {
        Intent intent = new Intent(act, PreviewActivity.class);
        intent.putExtra(KEY_ALBUM_INDEX, albumItemIndex);
        intent.putExtra(KEY_PHOTO_INDEX, currIndex);
        // The outcome comes back to act under request code 13.
        act.startActivityForResult(intent, 13);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectpic_activity_preview);
        int albumIndex = getIntent().getIntExtra(KEY_ALBUM_INDEX, -1);
        // Copies the items into medias, so the pages stay fixed: with index -1, unpicking an item
        // here removes it from Result but its page remains.
        medias.addAll(albumIndex == -1 ? Result.selectedMedia : AlbumModel.getInstance().getFolderMedia(albumIndex));
        // Clamps the start index. With 5 items, a requested 7 becomes 4 and -2 becomes 0. With no
        // items, min gives -1 and max lifts it to 0, which the empty checks below guard.
        current = Math.max(0, Math.min(getIntent().getIntExtra(KEY_PHOTO_INDEX, 0), medias.size() - 1));
        pager = findViewById(R.id.rv_photos);
        selector = findViewById(R.id.tv_selector);
        numberText = findViewById(R.id.tv_number);
        doneButton = findViewById(R.id.tv_done);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        pager.setAdapter(new PreviewAdapter());
        new PagerSnapHelper().attachToRecyclerView(pager);
        // Jumps to the start page without animation before the scroll listener is added.
        pager.scrollToPosition(current);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only a fully visible item counts; mid-swipe this can be -1, which the guard
                // below skips.
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && position >= 0) {
                    current = position;
                    updateViews();
                }
            }
        });
        selector.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        updateViews();
    }

    public void updateViews() {
        numberText.setText(medias.isEmpty() ? "" : (current + 1) + "/" + medias.size());
        // The empty check must come first, since current is 0 for an empty list and get(0) would
        // throw.
        boolean picked = !medias.isEmpty() && medias.get(current).selected;
        selector.setSelected(picked);
        // The number is the 1-based place in the pick order, so the third item picked shows 3.
        selector.setText(picked ? String.valueOf(Result.selectedMedia.indexOf(medias.get(current)) + 1) : "");
        // The done button shows how many are picked against the limit, such as 2 of 9.
        doneButton.setText(getString(R.string.selector_action_done_photos, Result.count(), ConfigManager.maxSelectCount));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_selector) {
            if (medias.isEmpty()) {
                return;
            }
            MediaBean media = medias.get(current);
            if (media.selected) {
                Result.removeMedia(media);
            } else if (Result.count() >= ConfigManager.maxSelectCount) {
                ToastUtil.show(this, String.format(getString(R.string.warning_max_select_pic), ConfigManager.maxSelectCount));
                return;
            } else {
                Result.addMedia(media);
            }
            updateViews();
        } else if (v.getId() == R.id.tv_done) {
            finishWith(true);
        } else if (v.getId() == R.id.iv_back) {
            finishWith(false);
        }
    }

    @Override
    public void onBackPressed() {
        // System back acts like the back icon and ends with done set to false.
        finishWith(false);
    }

    public void finishWith(boolean done) {
        // Done with nothing picked picks the item shown.
        if (done && Result.isEmpty() && !medias.isEmpty()) {
            Result.addMedia(medias.get(current));
        }
        // RESULT_OK is used in both cases; only the boolean extra tells done from back.
        setResult(RESULT_OK, new Intent().putExtra("keyOfPreviewClickDone", done));
        finish();
    }

    public class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selectpic_item_preview, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The holder keeps no fields, so iv_photo is looked up on every bind and Glide loads
            // the item's path into it.
            Glide.with(PreviewActivity.this).load(medias.get(position).path).into((ImageView) holder.itemView.findViewById(R.id.iv_photo));
        }

        @Override
        public int getItemCount() {
            return medias.size();
        }
    }
}
