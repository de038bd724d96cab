package com.ixrovo.privacyprotocol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Privacy protocol view. Every constructor calls initViews, so all creation paths set up the same
 * views.
 */
public class PrivacyProtocalLayout extends FrameLayout {

    public TextView titleView;
    public TextView agreeView;
    public TextView disagreeView;
    public TextView protocolView;

    public PrivacyProtocalLayout(@NonNull Context context) {
        super(context);
        initViews();

    }

    /**
     * Static accessor for the listener, which may be null. The click listeners and spans check for
     * null before calling it.
     */
    public static OnPrivacyAction getListener(PrivacyProtocalLayout layout) {
        return layout.listener;
    }

    public PrivacyProtocalLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PrivacyProtocalLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final native void initViews();


    public native void updateContent();

    public final native void setupButtons();

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setListener(OnPrivacyAction listener) {
        this.listener = listener;
    }

    public interface OnPrivacyAction {
        void onConfirm();
        void onCancel();

        void onUserAgreement();

        void onPrivacyPolicy();
    }

    public OnPrivacyAction listener;
}
