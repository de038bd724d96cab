/*
 * Inflates a loading overlay layout into this RelativeLayout and keeps references to its
 * background, message text and icon. Callers use those references to change what the overlay
 * shows.
 */
package com.ixrovo.support.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovo.support.ui.R;

public class LoadingView extends RelativeLayout {

    public LayoutInflater inflater;
    public ImageView icon;
    public TextView message;
    public RelativeLayout background;

    public LoadingView(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so both constructors end in initView.
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    public final void initView() {
        inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a root and attachToRoot true, inflate returns this view, so the touch listener and
        // the lookups below act on this LoadingView and its inflated children.
        View localView = inflater.inflate(R.layout.loading_text_view, this, true);
        // consume all touches so views below the loading overlay are not reachable
        localView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // These ids must exist in loading_text_view, or the fields stay null.
        background = localView.findViewById(R.id.loading_bg);
        message = localView.findViewById(R.id.tv_loading_message);
        icon = localView.findViewById(R.id.iv_loading_icon);
    }
}
