/*
 * Full-size consent view inflated from privacy_protocol_layout. It holds a title, a message in
 * which the user agreement and privacy policy titles become tappable links, and agree and disagree
 * buttons. Each tap goes through a separate listener or span object that reads the public listener
 * field at tap time. So the OnPrivacyAction can be set or replaced after the view is built.
 */
package com.ixrovo.privacyprotocol;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrovo.login.R;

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
     * Static accessor for the listener; null until setListener has been called.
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

    /**
     * All three constructors end here; the views have to be found before updateContent and
     * setupButtons use them.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.privacy_protocol_layout, this);
        titleView = findViewById(R.id.privacy_protocol_title);
        protocolView = findViewById(R.id.privacy_protocol_content);
        agreeView = findViewById(R.id.privacy_protocol_agree);
        disagreeView = findViewById(R.id.privacy_protocol_disagree);
        updateContent();
        setupButtons();
    }


    public void updateContent() {
        String content = getContext().getString(R.string.privacy_protocol_content);
        String userAgreement = getContext().getString(R.string.privacy_user_agreement_title);
        String privacyPolicy = getContext().getString(R.string.privacy_policy_title);
        SpannableString spannable = new SpannableString(content);
        // indexOf finds only the first occurrence; a title missing from the message returns -1 and
        // gets no link.
        int start = content.indexOf(userAgreement);
        if (start >= 0) {
            // EXCLUSIVE_EXCLUSIVE stops the span from growing when text is inserted at its edges.
            spannable.setSpan(new PrivacyProtocalLayoutUserAgreementSpan(this), start, start + userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        start = content.indexOf(privacyPolicy);
        if (start >= 0) {
            spannable.setSpan(new PrivacyProtocalLayoutPrivacyPolicySpan(this), start, start + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        protocolView.setText(spannable);
        // Without LinkMovementMethod, taps on the text would never reach the ClickableSpan onClick
        // methods.
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final void setupButtons() {
        agreeView.setOnClickListener(new PrivacyProtocalLayoutAgreeClickListener(this));
        disagreeView.setOnClickListener(new PrivacyProtocalLayoutDisagreeClickListener(this));
    }

    public void setListener(OnPrivacyAction listener) {
        this.listener = listener;
    }

    /**
     * onConfirm comes from the agree button, onCancel from the disagree button, and the last two
     * from the link spans.
     */
    public interface OnPrivacyAction {
        void onConfirm();
        void onCancel();

        void onUserAgreement();

        void onPrivacyPolicy();
    }

    /**
     * While null, all four forwarders ignore taps.
     */
    public OnPrivacyAction listener;
}
