/*
 * Stand-in for Tencent LiteAV's TXCloudVideoView (the SDK is not served on these machines):
 * a plain FrameLayout where the SDK would render video.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
