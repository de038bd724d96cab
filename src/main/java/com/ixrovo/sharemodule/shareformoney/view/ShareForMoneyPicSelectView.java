/*
 * Shows a titled grid of pictures the user can pick, with a select-all switch that turns into
 * unselect-all once every picture is picked. The view creates the PicSelect list and hands the
 * same list object to its adapter. The adapter keeps a selected flag on each item plus a list of
 * picked paths, and after each change updateSelection recounts the flags, redraws and reports
 * through SelectChangeListener whether all items are picked. That listener stores the answer in
 * the view's selected field and updates the switch, and SelectAllClickListener reads the same
 * field to choose selectAll or unselectAll. Tapping a picture opens PageBigImageActivity over all
 * paths.
 */
package com.ixrovo.sharemodule.shareformoney.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrovo.healthmodulebridge.ServiceManager;
import com.ixrovo.image.PageBigImageActivity;
import com.ixrovo.sharemodule.R;
import com.ixrovo.sharemodule.common.ui.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class ShareForMoneyPicSelectView extends FrameLayout {
    public TextView titleView;
    public NoScrollGridView gridView;
    public TextView countView;

    /**
     * Same list object as adapter.picSelects, so setPictures only has to refill it and notify the
     * adapter.
     */
    public List<PicSelect> picSelects;
    public PicSelectAdapter adapter;
    /**
     * True while every picture is picked; only SelectChangeListener writes it, and the select-all
     * switch reads it to pick its action.
     */
    public boolean selected = false;
    public int maxCount;
    public Context context;
    /**
     * Time in ms of the last accepted select-all tap, used by the 500 ms guard; starting at 0 lets
     * the first tap through.
     */
    public long lastClickTime;

    public ShareForMoneyPicSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Both constructors run init, so setup happens whichever inflation path creates the view.
        init(context);
    }

    public ShareForMoneyPicSelectView(@NonNull Context context, @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // Static accessors used by the listener classes.
    public static boolean accessSelected(ShareForMoneyPicSelectView view) {
        return view.selected;
    }

    public static boolean assignSelected(ShareForMoneyPicSelectView view, boolean selected) {
        view.selected = selected;
        return selected;
    }

    public static PicSelectAdapter accessAdapter(ShareForMoneyPicSelectView view) {
        return view.adapter;
    }

    /**
     * Inflates the title, the "select all" switch and the grid, and joins the adapter to them.
     */
    public final void init(Context context) {
        this.context = context;
        // attachToRoot true puts the layout's children directly under this FrameLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.share_sfm_pic_select_layout, this, true);
        titleView = findViewById(R.id.tv_sfm_pic_title);
        countView = findViewById(R.id.tv_sfm_pic_select_all);
        gridView = findViewById(R.id.gv_sfm_pics);
        picSelects = new ArrayList<>();
        adapter = new PicSelectAdapter();
        // The adapter gets its context, list and path list before setAdapter, so the grid never
        // binds an adapter without data.
        adapter.context = context;
        adapter.picSelects = picSelects;
        adapter.selectedPaths = new ArrayList<>();
        // Gives the adapter a way back to this view, so its selection reports reach the selected
        // field and the switch.
        SelectChangeListener selectListener = new SelectChangeListener();
        selectListener.view = this;
        adapter.selectListener = selectListener;
        gridView.setAdapter(adapter);
        SelectAllClickListener selectAllListener = new SelectAllClickListener();
        selectAllListener.view = this;
        countView.setOnClickListener(selectAllListener);
    }

    /**
     * Checked draws the switch as selected and labels it unselect-all; unchecked offers
     * select-all.
     */
    public void updateSelectAllView(boolean checked) {
        countView.setSelected(checked);
        countView.setText(checked ? R.string.share_sfm_unselect_all : R.string.share_sfm_select_all);
    }

    /**
     * Shows the pictures under the title, none of them picked.
     */
    public void setPictures(String title, List<String> paths) {
        titleView.setText(title);
        adapter.title = title;
        // The shared list is cleared and refilled in place; assigning a new list would leave the
        // adapter showing the old one.
        picSelects.clear();
        // paths must not be null, or the for-each loop throws NullPointerException.
        for (String path : paths) {
            PicSelect select = new PicSelect();
            select.path = path;
            picSelects.add(select);
        }
        // With the paths emptied and no flags set, updateSelection reports false, so a switch
        // showing unselect-all goes back to select-all.
        adapter.selectedPaths.clear();
        adapter.updateSelection();
    }

    /**
     * Selection state changed listener.
     */
    public interface OnSelectListener {
        void onSelectChanged(boolean checked);
    }

    /**
     * Pic select data model
     */
    public static class PicSelect {
        /**
         * The per-item flag that updateSelection counts and getSelectPicArray reads; selectedPaths
         * is kept alongside it.
         */
        public boolean selected;
        public String path;
    }

    /**
     * Item select Adapter
     */
    public static class PicSelectAdapter extends BaseAdapter {
        public Context context;
        public List<PicSelect> picSelects;
        public String title;
        /**
         * Cached count of picked items; updateSelection overwrites it with a fresh count, so the
         * +1 or -1 from SelectClickListener is replaced right after.
         */
        public int selectedCount;
        public ShareForMoneyPicSelectView.OnSelectListener selectListener;
        /**
         * Picked paths in the order they were tapped; selectAll refills it in grid order.
         */
        public ArrayList<String> selectedPaths;

        /**
         * Holds a row's child views in the row's tag, so recycled rows skip findViewById.
         */
        public static class ItemViewHolder {
            public ImageView imageView;
            public ImageView selectIcon;
            public FrameLayout selectLayout;

            public ItemViewHolder(View view) {
                imageView = view.findViewById(R.id.iv_item_img);
                selectIcon = view.findViewById(R.id.iv_item_select);
                selectLayout = view.findViewById(R.id.fl_item_select);
            }
        }

        // Static accessors used by the listener classes.
        public static ArrayList accessSelectedPaths(PicSelectAdapter adapter) {
            return adapter.selectedPaths;
        }

        public static Context accessContext(PicSelectAdapter adapter) {
            return adapter.context;
        }

        public static int accessSelectedCount(PicSelectAdapter adapter) {
            return adapter.selectedCount;
        }

        public static int assignSelectedCount(PicSelectAdapter adapter, int selectedCount) {
            adapter.selectedCount = selectedCount;
            return selectedCount;
        }

        /**
         * Gives the listener classes access to updateSelection.
         */
        public static void accessUpdate(PicSelectAdapter adapter) {
            adapter.updateSelection();
        }

        /** Picks every picture. */
        public void selectAll() {
            // Clearing first stops a path from being listed twice. Example: with A already picked,
            // without the clear the list would become A, A, B, C.
            selectedPaths.clear();
            for (PicSelect select : picSelects) {
                select.selected = true;
                selectedPaths.add(select.path);
            }
            updateSelection();
        }

        @Override
        public PicSelect getItem(int position) {
            // position must lie within 0 to size - 1, or List.get throws
            // IndexOutOfBoundsException.
            return picSelects.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows no items instead of failing.
            return picSelects == null ? 0 : picSelects.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // A row is inflated only when the grid has none to recycle; a recycled row brings its
            // holder in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.share_sfm_pic_item, parent, false);
                holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            PicSelect select = getItem(position);
            // The image is set on every bind, since a recycled row may still show a different
            // path.
            ServiceManager.getInstance().getImageService().displayImage(context, holder.imageView, select.path);
            holder.selectIcon.setSelected(select.selected);
            // Listeners are replaced on each bind, so a recycled row's taps act on its current
            // position and item.
            holder.imageView.setOnClickListener(new ImageClickListener(this, position));
            holder.selectLayout.setOnClickListener(new SelectClickListener(this, select, holder));
            return convertView;
        }

        /**
         * Counts the picked pictures, redraws, and tells the view whether all are picked.
         */
        public final void updateSelection() {
            // Counting from the flags makes selectedCount match them after every call.
            int count = 0;
            for (PicSelect select : picSelects) {
                if (select.selected) {
                    count++;
                }
            }
            selectedCount = count;
            notifyDataSetChanged();
            if (selectListener != null) {
                // Zero items gives false because count > 0 fails, so an empty grid never shows
                // unselect-all. Example: 3 of 3 picked reports true; 2 of 3 reports false.
                selectListener.onSelectChanged(count > 0 && count == picSelects.size());
            }
        }

        /** Unpicks every picture. */
        public void unselectAll() {
            // Flags and picked paths are cleared together; updateSelection then reports false and
            // the switch returns to select-all.
            selectedPaths.clear();
            for (PicSelect select : picSelects) {
                select.selected = false;
            }
            updateSelection();
        }

        public static class ImageClickListener implements View.OnClickListener {
            public final ShareForMoneyPicSelectView.PicSelectAdapter adapter;
            public final int position;

            public ImageClickListener(ShareForMoneyPicSelectView.PicSelectAdapter adapter,
                    int position) {
                this.adapter = adapter;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // Shows the grid's pictures full size, from this one.
                ArrayList<String> paths = new ArrayList<>();
                // Paths are collected in grid order, so position, the tapped index in the same
                // list, opens the viewer on that picture.
                for (ShareForMoneyPicSelectView.PicSelect select : adapter.picSelects) {
                    paths.add(select.path);
                }
                Context context = ShareForMoneyPicSelectView.PicSelectAdapter.accessContext(adapter);
                Intent intent = new Intent(context, PageBigImageActivity.class);
                intent.putStringArrayListExtra(PageBigImageActivity.EXTRA_IMAGE_LIST, paths);
                intent.putExtra(PageBigImageActivity.EXTRA_SELECT_POSITION, position);
                // NEW_TASK lets startActivity work when the stored context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        public static class SelectClickListener implements View.OnClickListener {
            public final ShareForMoneyPicSelectView.PicSelectAdapter adapter;
            public final ShareForMoneyPicSelectView.PicSelect select;
            public final ShareForMoneyPicSelectView.PicSelectAdapter.ItemViewHolder holder;

            public SelectClickListener(ShareForMoneyPicSelectView.PicSelectAdapter adapter,
                    ShareForMoneyPicSelectView.PicSelect select,
                    ShareForMoneyPicSelectView.PicSelectAdapter.ItemViewHolder holder) {
                this.adapter = adapter;
                this.select = select;
                this.holder = holder;
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                // Picks or unpicks this picture; the picked paths keep the order they were picked in.
                int count = ShareForMoneyPicSelectView.PicSelectAdapter.accessSelectedCount(adapter);
                if (select.selected) {
                    select.selected = false;
                    // ArrayList.remove(Object) drops only the first equal path, so a path that
                    // appears twice in the grid leaves one copy picked.
                    ShareForMoneyPicSelectView.PicSelectAdapter.accessSelectedPaths(adapter).remove(select.path);
                    ShareForMoneyPicSelectView.PicSelectAdapter.assignSelectedCount(adapter, count - 1);
                } else {
                    select.selected = true;
                    ShareForMoneyPicSelectView.PicSelectAdapter.accessSelectedPaths(adapter).add(select.path);
                    ShareForMoneyPicSelectView.PicSelectAdapter.assignSelectedCount(adapter, count + 1);
                }
                holder.selectIcon.setSelected(select.selected);
                // Recounts and informs the switch. Example: picking the last unpicked of 3 gives 3
                // of 3, and the switch flips to unselect-all.
                ShareForMoneyPicSelectView.PicSelectAdapter.accessUpdate(adapter);
            }
        }
    }

    /**
     * Builds a new list of picked paths in grid order from the flags, not from selectedPaths, so
     * tap order is lost. It is empty when nothing is picked or the list is null.
     */
    public ArrayList<String> getSelectPicArray() {
        ArrayList<String> array = new ArrayList<>();
        if (picSelects != null) {
            for (PicSelect select : picSelects) {
                if (select.selected) {
                    array.add(select.path);
                }
            }
        }
        return array;
    }

    public static class SelectChangeListener implements ShareForMoneyPicSelectView.OnSelectListener {
        /**
         * Must be set before the adapter reports any change; onSelectChanged uses it without a
         * null check.
         */
        public ShareForMoneyPicSelectView view;

        @Override
        public void onSelectChanged(boolean checked) {
            // Skips unchanged states, so updateSelectAllView runs once for each real change of the selected flag.
            if (checked != ShareForMoneyPicSelectView.accessSelected(view)) {
                ShareForMoneyPicSelectView.assignSelected(view, checked);
                view.updateSelectAllView(checked);
            }
        }
    }

    /**
     * "Select all" switch of its picker view: picks all, or none when all are picked.
     */
    public static class SelectAllClickListener implements View.OnClickListener {
        /**
         * Must be set before the switch can be tapped; onClick reads it without a null check.
         */
        public ShareForMoneyPicSelectView view;

        @Override
        public void onClick(View v) {
            // Taps closer than half a second apart count once.
            long now = System.currentTimeMillis();
            // Example: taps at 1000 and 1300 ms drop the second, and lastClickTime stays 1000, so
            // a tap at 1600 is accepted.
            if (now - view.lastClickTime < 500) {
                return;
            }
            view.lastClickTime = now;
            // Follows the stored flag, which is what the switch currently shows, rather than
            // recounting the items.
            if (ShareForMoneyPicSelectView.accessSelected(view)) {
                ShareForMoneyPicSelectView.accessAdapter(view).unselectAll();
            } else {
                ShareForMoneyPicSelectView.accessAdapter(view).selectAll();
            }
        }
    }
}
