package com.ixrovo.sharemodule.shareformoney.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrovo.sharemodule.R;
import com.ixrovo.sharemodule.common.ui.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of pictures the user can pick for sharing. getSelectPicArray reports the paths of the items
 * currently marked selected.
 */
public class ShareForMoneyPicSelectView extends FrameLayout {
    public TextView titleView;
    public NoScrollGridView gridView;
    public TextView countView;

    public List<PicSelect> picSelects;
    public PicSelectAdapter adapter;
    public boolean selected = false;
    public int maxCount;
    public Context context;
    public long lastClickTime;

    public ShareForMoneyPicSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Both constructors run d, so setup happens whichever inflation path creates the view.
        d(context);
    }

    public ShareForMoneyPicSelectView(@NonNull Context context, @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        d(context);
    }

    // Static accessors used by the listener classes.
    public static boolean accessSelected(ShareForMoneyPicSelectView view) {
        return view.selected;
    }

    /**
     * Returns the stored value so a caller can assign it and use it in one expression.
     */
    public static boolean assignSelected(ShareForMoneyPicSelectView view, boolean selected) {
        view.selected = selected;
        return selected;
    }

    public static PicSelectAdapter accessAdapter(ShareForMoneyPicSelectView view) {
        return view.adapter;
    }

    // Implemented in native code.
    public final native void d(Context context);

    /**
     * The select listener calls this only when the selected flag actually changes.
     */
    public native void e(boolean checked);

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
         * Stored apart from the per-item selected flags. The accessors below let the click
         * listeners read and update it.
         */
        public int selectedCount;
        public ShareForMoneyPicSelectView.OnSelectListener selectListener;
        public ArrayList<String> selectedPaths;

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
         * Gives the listener classes access to h.
         */
        public static void accessUpdate(PicSelectAdapter adapter) {
            adapter.h();
        }

        // Implemented in native code.
        public native void f();

        @Override
        public native PicSelect getItem(int position);

        @Override
        public native int getCount();

        @Override
        public native long getItemId(int position);

        @Override
        public native View getView(int position, View convertView, ViewGroup parent);

        public final native void h();

        public native void i();
    }

    /**
     * Builds a new list on every call, in picSelects order. It returns an empty list, never null,
     * when nothing is loaded or nothing is selected. A selected item with a null path adds null.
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
}
