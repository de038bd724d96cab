package com.ixrovo.support.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.ixrovo.support.ui.R;

/**
 * Both constructors keep the context and an inflater built from it; the one-argument form uses
 * R.style.BaseDialog.
 */
public abstract class BaseDialog extends Dialog {
    public Context context;
    public LayoutInflater inflater;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.BaseDialog);

        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Calls Dialog.dismiss directly, skipping the dismiss override; showDialog does the
     * same for show.
     */
    public void dismissDialog() {
        super.dismiss();
    }

    public void showDialog() {
        super.show();
    }

    /** Not shown over an activity that is finishing or gone. */
    @Override
    public void show() {
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        super.show();
    }

    /** Only a showing dialog whose activity still lives is dismissed. */
    @Override
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        super.dismiss();
    }

    public View inflateView(int layoutId) {
        return inflater.inflate(layoutId, null);
    }
}
