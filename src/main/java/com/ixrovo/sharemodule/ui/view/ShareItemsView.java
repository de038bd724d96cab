/*
 * Shows a horizontal row of share-channel entries, one view per BaseShareItem. setData copies the
 * given list into items, builds a fresh SnsListAdapter over it and adds each adapter view to
 * itemContainer in list order, then hides the whole view when the list is empty. Each entry shows
 * the item's own text and icon URL when given, otherwise the channel defaults picked from the two
 * resource arrays by shareType. Tapping an entry hands the matching element of items to
 * clickListener, if one is set.
 */
package com.ixrovo.sharemodule.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovo.healthmodulebridge.ServiceManager;
import com.ixrovo.sharemodule.R;
import com.ixrovo.sharemodule.common.BaseListAdapter;
import com.ixrovo.sharemodule.entity.BaseShareItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示多个分享图标
 */
public class ShareItemsView extends RelativeLayout {

    // 各分享渠道的标题，下标与 BaseShareItem 的类型一致
    public static final int[] TITLE_RES_IDS = {R.string.share_channel_title_health_circle,
            R.string.share_channel_title_weixin_friend, R.string.share_channel_title_weixin_circle,
            R.string.share_channel_title_weibo, R.string.share_channel_title_sms, R.string.share_channel_title_qzone,
            R.string.share_channel_title_qq_friend, R.string.share_channel_title_shop_password};
    // 各分享渠道的图标，下标与 BaseShareItem 的类型一致
    public static final int[] ICON_RES_IDS = {R.drawable.login_jkq_nor, R.drawable.share_wx_nor, R.drawable.share_pyq_nor,
            R.drawable.share_wb_nor, R.drawable.icon_message, R.drawable.share_qzone_nor,
            R.drawable.share_qq_friend_nor, R.drawable.share_pajk_password_nor};

    /**
     * Created in the constructor by initItemContainer; setData empties and refills it, so it must
     * exist before the first setData call.
     */
    public LinearLayout itemContainer;
    public OnViewClickListener clickListener;

    public interface OnViewClickListener<T> {
        void onItemClick(T t);
    }

/**
 * Stored as a raw type, so the listener always receives BaseShareItem objects and should be typed
 * for that or a supertype.
 */
public void setOnViewClickListener(OnViewClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * setData copies into this list rather than keeping the caller's list, and click handlers read
     * from it by position.
     */
    public List<BaseShareItem> items = new ArrayList<BaseShareItem>();
    public SnsListAdapter adapter;

    public ShareItemsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareItemsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initItemContainer();
    }

    public static OnViewClickListener getClickListener(ShareItemsView view) {
        return view.clickListener;
    }

    public static List getItems(ShareItemsView view) {
        return view.items;
    }

    /**
     * A null list is ignored and leaves the current entries; an empty list clears them and hides
     * the view. Example: three items remove the old views, then add adapter views for positions 0,
     * 1 and 2, so view order matches list order.
     */
    public void setData(List<BaseShareItem> data) {
        if (data != null) {
            items.clear();
            itemContainer.removeAllViews();
            items.addAll(data);
            adapter = new SnsListAdapter(getContext(), items);
            for (int i = 0; i < items.size(); i++) {
                // No convertView or parent is passed, so no earlier view is offered for reuse.
                itemContainer.addView(adapter.getView(i, null, null));
            }
            updateVisibility();
        }
    }

// hides the row when there is nothing to share
    public final void updateVisibility() {
        setVisibility(items.isEmpty() ? GONE : VISIBLE);
    }

    public static int[] getTitleResIds() {
        return TITLE_RES_IDS;
    }

    public static int[] getIconResIds() {
        return ICON_RES_IDS;
    }

/**
 * Called from the constructor; each call adds another container and replaces the field.
 */
public final void initItemContainer() {
        itemContainer = new LinearLayout(getContext());
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(itemContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Binds one BaseShareItem to the sns_share_icon_view layout, reading items, clickListener and
     * resources through the enclosing view.
     */
    public class SnsListAdapter extends BaseListAdapter<BaseShareItem, SnsListAdapter.HallDoctorViewHolder> {
        public SnsListAdapter(Context context) {
            super(context);
        }

        public SnsListAdapter(Context context, List<BaseShareItem> list) {
            super(context, list);
        }

        @Override
public View newView(int position, LayoutInflater inflater, ViewGroup parent) {
            // Inflated without a parent, so the layout's root layout_ attributes are ignored;
            // itemContainer later adds it with default params.
            return inflater.inflate(R.layout.sns_share_icon_view, null);
        }

        @Override
        public void bindView(int position, BaseShareItem item, HallDoctorViewHolder holder) {
            // Null items and items with a negative shareType are left unbound. shareType indexes
            // both TITLE_RES_IDS and ICON_RES_IDS, so 1 picks the second title and the second
            // icon.
            if (item != null && item.shareType >= 0) {
                // 未指定标题时使用渠道默认标题
                if (TextUtils.isEmpty(item.iconText)) {
                    holder.nameView.setText(ShareItemsView.this.getResources()
                            .getString(ShareItemsView.getTitleResIds()[item.shareType]));
                } else {
                    holder.nameView.setText(item.iconText);
                }
                // 未指定图标地址时使用渠道默认图标
                if (TextUtils.isEmpty(item.iconUrl)) {
                    holder.iconView.setImageResource(ShareItemsView.getIconResIds()[item.shareType]);
                } else {
                    // The 50dp size in pixels is sent as a "WxH" string, so 150 becomes "150x150";
                    // the channel's default icon is passed along as well.
                    int size = ShareItemsView.this.getResources()
                            .getDimensionPixelSize(R.dimen.image_50dp);
                    ServiceManager.getInstance().getImageService()
                            .displayImage(ShareItemsView.this.getContext(), holder.iconView, item.iconUrl,
                                    size + "x" + size, ShareItemsView.getIconResIds()[item.shareType]);
                }
            }
        }

        @Override
        public HallDoctorViewHolder createViewHolder(int position, View view) {
            HallDoctorViewHolder holder = new HallDoctorViewHolder();
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_share_dlg_item);
            holder.iconView = (ImageView) view.findViewById(R.id.sns_icon);
            holder.nameView = (TextView) view.findViewById(R.id.sns_name);
            // The handler captures this position, so a tap reports items.get(position) as the list
            // stood when the view was built; setData rebuilds every view, keeping the two in step.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(items.get(position));
                    }
                }
            });
            return holder;
        }

        public class HallDoctorViewHolder extends BaseListAdapter.ViewHolder {
            public LinearLayout itemLayout;
            public ImageView iconView;
            public TextView nameView;
        }
    }

}
