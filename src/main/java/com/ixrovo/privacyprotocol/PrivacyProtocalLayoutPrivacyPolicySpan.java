package com.ixrovo.privacyprotocol;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Clickable text span that forwards taps to onPrivacyPolicy. Its draw state is set natively.
 */
public class PrivacyProtocalLayoutPrivacyPolicySpan extends ClickableSpan {
    private final PrivacyProtocalLayout layout;

    public PrivacyProtocalLayoutPrivacyPolicySpan(PrivacyProtocalLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // Taps are ignored while the layout has no listener.
        if (layout.listener != null) {
            layout.listener.onPrivacyPolicy();
        }
    }

    @Override
    public native void updateDrawState(@NonNull TextPaint ds);
}
