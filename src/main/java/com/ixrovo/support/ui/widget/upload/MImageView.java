package com.ixrovo.support.ui.widget.upload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovo.support.ui.widget.upload.listener.MImageViewListener;

public class MImageView extends RelativeLayout implements View.OnClickListener {

    public String imageUrl;
    public String imagePath;
    public MImageViewListener listener;
    public ImageView imageView;
    public ImageView deleteButton;
    public TextView statusText;
    public LinearLayout progressLayout;
    /**
     * Starts at 0 when no position is ever assigned.
     */
    public int position = 0;

    public MImageView(Context context) {
        this(context, null);
    }

    public MImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so c() runs once per instance whatever the entry
     * point.
     */
    public MImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        c();
    }

    public final native void a();

    public native void b();

    public final native void c();

    /**
     * d through h return an MImageView, which lets calls be chained on the result.
     */
    public native MImageView d(String imageUrl);

    public native MImageView e(String imagePath);

    public native MImageView f(int position);

    public native MImageView g(MImageViewListener listener);

    public native MImageView h(int resId);

    @Override
    public native void onClick(View view);
}
