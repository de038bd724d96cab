/*
 * Builds a message-only confirm dialog. The constructor inflates a message layout into the base
 * dialog's content area, keeps its text view and turns off cancelling by back press or an outside
 * touch. Builder creates the dialog at once and forwards each setter to it. showNonFocusable shows
 * the window without taking input focus.
 */
package com.ixrovo.privacyprotocol.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.ixrovo.login.R;

public class ConfirmDialog extends BaseConfirmDialog {


    public TextView messageView;

    public ConfirmDialog(@NonNull Context context) {
        super(context);
        View view = inflateView(R.layout.dialog_confirm_custom);
        // This is the base override, so the message layout is added to the content area next to
        // the base dialog's buttons.
        setContentView(view);
        messageView =  view.findViewById(R.id.txtMsg);
        // Back press and outside touches no longer close the dialog, leaving the buttons' dismiss
        // path or an explicit dismiss.
        setCancelable(false);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        public ConfirmDialog dialog;

        public Builder(Context context) {
            // The dialog exists from the Builder's constructor on, so every setter acts on it
            // directly and build only hands it back.
            dialog = new ConfirmDialog(context);
        }

        public Builder setListener(DialogButtonClickListener listener) {
            dialog.setListener(listener);
            return this;
        }

        public Builder setMessage(@StringRes int resId) {
            dialog.setMessage(resId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setMessageColor(int color) {
            dialog.setMessageColor(color);
            return this;
        }

        public Builder setMessageSize(float size) {
            dialog.setMessageSize(size);
            return this;
        }


        public Builder setCancelText(@StringRes int resId) {
            dialog.setCancelText(resId);
            return this;
        }

        public Builder setOkText(CharSequence text) {
            dialog.setOkText(text);
            return this;
        }


        public Builder setCancelVisible(boolean visible) {
            dialog.setCancelVisible(visible);
            return this;
        }

        public Builder setOkTextColor(int color) {
            dialog.setOkTextColor(color);
            return this;
        }

        public Builder setOkText(@StringRes int resId) {
            dialog.setOkText(resId);
            return this;
        }

        public ConfirmDialog build() {
            // Returns the same instance on every call and does not show it.
            return dialog;
        }
    }

    public void setMessage(@StringRes int message) {
        messageView.setText(message);
    }

    public void setMessage(CharSequence charSequence) {
        messageView.setText(charSequence);
    }

    public void setMessageColor(int color) {
        messageView.setTextColor(color);
    }

    public void setMessageSize(float size){
        // TextView's float setTextSize takes scaled pixels (sp).
        messageView.setTextSize(size);
    }


    // 展示时不抢夺焦点
    public void showNonFocusable() {
        // The flag is set before show so the window first appears without focus, and it is cleared
        // right after so it does not stay on for the rest of the dialog's life.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
