package com.ixrovo.sharemodule.sns.view;

import android.view.View;
import android.widget.TextView;

import java.util.Map;

/**
 * A business's own part of the share sheet (top/bottom views, title style, extra event params).
 */
public interface BaseBusinessShareView {
    View getShareTopCustomizeView();

    View getShareBottomCustomizeView();

    void onChannelSelected(int channelId);

    Map<String, Object> getEventKeyCustomizeParams();

    /**
     * Returns true when the view styled the title itself.
     */
    boolean applyTitleStyle(TextView titleTextView);
}
