/*
 * Dialog with a fixed frame built in the constructor from dialog_confirm_private_securlty: a
 * title, four message views and an OK button. Every setContentView overload is redirected, so
 * caller views go into the msg_dialog_content container instead of replacing the frame. The OK
 * button asks an optional DialogButtonClickListener, set directly or through Builder, whether to
 * dismiss.
 */
package com.ixrovo.login.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrovo.login.R;
import com.ixrovo.support.ui.dialog.BaseDialog;

public class ConfirmPrivateSecurityDialog extends BaseDialog {
    public TextView okButton, titleView, msg1View, msg2View, msg3View, msg4View;
    public DialogButtonClickListener clickListener;
    public LinearLayout contentContainer;

    /**
     * Subclass it and override onOkClick to run code on OK. The default returns false, so the
     * dialog closes.
     */
    public static class DialogButtonClickListener {
        // true keeps the dialog open after the OK click
        public boolean onOkClick() {
            return false;
        }
    }

    public ConfirmPrivateSecurityDialog(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        this.context = context;

        // This must be the superclass method. The class's own setContentView(int) adds into
        // contentContainer, which is still null at this point, so calling it would throw.
        super.setContentView(R.layout.dialog_confirm_private_securlty);

        okButton = findViewById(R.id.msg_dialog_btn_ok);
        titleView = findViewById(R.id.msg_dialog_title);
        msg1View = findViewById(R.id.msg_dialog_msg_1);
        msg2View = findViewById(R.id.msg_dialog_msg_2);
        msg3View = findViewById(R.id.msg_dialog_msg_3);
        msg4View = findViewById(R.id.msg_dialog_msg_4);
        contentContainer = findViewById(R.id.msg_dialog_content);

        // The dialog closes unless a listener is set and its onOkClick() returns true; a true result keeps
        // it open.
        okButton.setOnClickListener(view -> {
            if (clickListener != null) {
                if (!clickListener.onOkClick()) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        });
    }

    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    public void setClickListener(DialogButtonClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setContentView(@NonNull View v) {
        // Caller views fill the content container with MATCH_PARENT LinearLayout parameters.
        this.setContentView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(@NonNull View v, @Nullable ViewGroup.LayoutParams params) {
        // addView appends, so repeated calls stack views in the container instead of replacing the
        // last one.
        contentContainer.addView(v, params);
    }

    @Override
    public void setContentView(int layoutResId) {
        // inflateView is inherited. Its result goes through the View overload into the content
        // container.
        this.setContentView(this.inflateView(layoutResId));
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        // Titles go to the layout's titleView, not to the window title.
        titleView.setText(title);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void setTitle(final int titleId) {
        titleView.setText(titleId);
    }

    /**
     * Builder creates the dialog immediately in its constructor. show() displays the dialog and
     * returns that same instance.
     */
    public static class Builder {
        public ConfirmPrivateSecurityDialog dialog;

        public Builder(Context context) {
            dialog = new ConfirmPrivateSecurityDialog(context);
        }

        public Builder setClickListener(DialogButtonClickListener listener) {
            dialog.setClickListener(listener);
            return this;
        }

        public ConfirmPrivateSecurityDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
