/*
 * Rebuilds its children from a list of share items on each setData call, inflating one icon row
 * for each non-null item. Icon and title come from ShareItemsView's resource tables, indexed by
 * the item's shareType. A type outside that range falls back to the system-share icon and title,
 * and an item's own iconText and iconUrl take precedence. Row taps are forwarded to the listener
 * set through setOnClickListener.
 */
package com.ixrovo.sharemodule.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovo.healthmodulebridge.ServiceManager;
import com.ixrovo.sharemodule.R;
import com.ixrovo.sharemodule.entity.BaseShareItem;

import java.util.List;

/**
 * The row of share icons in the share sheet: one icon per item, titled and drawn by its share type
 * (1 WeChat, 2 moments, 3 Weibo, 4 SMS, 7 share code, 9 system share) unless the item names its own.
 */
public class ShareItemContainerView extends LinearLayout {
    public OnShareIconClickListener<BaseShareItem> listener;

    public interface OnShareIconClickListener<T> {
        void onShareIconClick(T item);
    }

    public ShareItemContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is an overload that takes the icon listener, not View.OnClickListener, so calling it
     * does not make the container itself clickable.
     */
    public void setOnClickListener(OnShareIconClickListener<BaseShareItem> listener) {
        this.listener = listener;
    }

    public void setData(List<BaseShareItem> data) {
        // Old rows are removed first, so repeated calls replace the rows rather than append to
        // them. The list itself must not be null, but null entries are skipped.
        removeAllViews();
        for (final BaseShareItem item : data) {
            if (item == null) {
                continue;
            }
            View row = LayoutInflater.from(getContext()).inflate(R.layout.sns_share_icon_view, this, false);
            ImageView iconView = (ImageView) row.findViewById(R.id.sns_icon);
            TextView nameView = (TextView) row.findViewById(R.id.sns_name);
            int type = item.shareType;
            // For example, a shareType of -1, or one equal to the table length, gets
            // share_system_nor and the system title.
            boolean known = type >= 0 && type < ShareItemsView.TITLE_RES_IDS.length;
            int iconRes = known ? ShareItemsView.ICON_RES_IDS[type] : R.drawable.share_system_nor;
            if (!TextUtils.isEmpty(item.iconText)) {
                nameView.setText(item.iconText);
            } else {
                nameView.setText(known ? ShareItemsView.TITLE_RES_IDS[type] : R.string.share_channel_title_system);
            }
            if (TextUtils.isEmpty(item.iconUrl)) {
                iconView.setImageResource(iconRes);
            } else {
                // The remote icon is requested at a square size: a dimension of 150 px gives
                // "150x150", and the type's icon resource is passed along with it.
                int size = getResources().getDimensionPixelSize(R.dimen.image_50dp);
                ServiceManager.getInstance().getImageService().displayImage(getContext(), iconView, item.iconUrl,
                        size + "x" + size, iconRes);
            }
            // The tap target is the inner ll_share_dlg_item view. The listener field is read at
            // click time, so a listener set after setData still receives taps.
            row.findViewById(R.id.ll_share_dlg_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onShareIconClick(item);
                    }
                }
            });
            addView(row);
        }
    }
}
