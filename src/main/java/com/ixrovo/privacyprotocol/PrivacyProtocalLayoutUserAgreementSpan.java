/*
 * Link span for the user agreement title in the consent message. It reads the layout's listener on
 * each tap instead of keeping its own reference, so a listener set after the span was created
 * still receives the tap. Without a listener the tap is dropped.
 */
package com.ixrovo.privacyprotocol;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Clickable text span that forwards taps to onUserAgreement. Drawn in the link colour, without underline.
 */
public class PrivacyProtocalLayoutUserAgreementSpan extends ClickableSpan {
    private final PrivacyProtocalLayout layout;

    public PrivacyProtocalLayoutUserAgreementSpan(PrivacyProtocalLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (layout.listener != null) {
            layout.listener.onUserAgreement();
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The colour is read from resources on every draw rather than cached in the span.
        ds.setColor(layout.getResources().getColor(com.ixrovo.login.R.color.privacy_link_color));
        ds.setUnderlineText(false);
    }
}
