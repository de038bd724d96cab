/*
 * Gives a confirm dialog a fixed frame of content area, OK and cancel buttons and split views,
 * which the constructor inflates and wires. Each setContentView override puts the caller's view
 * inside that content area, so subclasses add their body after the super constructor has run and
 * the buttons stay in place. Each button asks the listener first: true keeps the dialog open,
 * while false or no listener dismisses it.
 */
package com.ixrovo.privacyprotocol.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ixrovo.login.R;
import com.ixrovo.support.ui.dialog.BaseDialog;

public abstract class BaseConfirmDialog extends BaseDialog {

    public LinearLayout contentLayout;
    public TextView okButton;
    public TextView cancelButton;
    public LinearLayout confirmLayout;
    public View buttonSplit;
    public View cancelSplit;
    public DialogButtonClickListener listener;


    public BaseConfirmDialog(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Runs from the constructor, before any subclass field is set, so the content area and button
     * fields are ready for subclass constructors.
     */
    public final void initViews(Context context) {
        this.context = context;
        // Goes to the superclass on purpose: the overrides below add into contentLayout, which is
        // still null here, so calling them would throw.
        super.setContentView(R.layout.dialog_confirm_base_custom);
        confirmLayout = findViewById(R.id.msg_dialog_confirm_layout);
        okButton = (TextView) findViewById(R.id.msg_dialog_btn_ok);
        cancelButton = (TextView) findViewById(R.id.msg_dialog_btn_cancel);
        contentLayout = findViewById(R.id.layout_content);
        cancelSplit = findViewById(R.id.view_split_cancel);
        buttonSplit = findViewById(R.id.view_split_button);
        // onConfirmClick returning true keeps the dialog open. Returning false, or having no
        // listener, dismisses it.
        okButton.setOnClickListener(v -> {
            if (listener != null) {
                if(!listener.onConfirmClick()){
                    dismiss();
                }
            } else {
                dismiss();
            }
        });

        // Same rule as the OK button, with onCancelClick deciding whether the dialog stays open.
        cancelButton.setOnClickListener(v -> {
            if (listener != null) {
                if(!listener.onCancelClick()){
                    dismiss();
                }
            } else {
                dismiss();
            }
        });
    }

    public void setListener(DialogButtonClickListener listener) {
        this.listener = listener;
    }

    public void setCancelText(@StringRes int resId) {
        cancelButton.setText(resId);
    }

    public void setCancelVisible(boolean visible) {
        cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOkTextColor(int color) {
        okButton.setTextColor(color);
    }

    public void setOkText(@StringRes int resId) {
        okButton.setText(resId);
    }

    public void setOkText(@Nullable CharSequence charSequence) {
        okButton.setText(charSequence);
    }



    @Override
    public void setContentView(int layoutResID) {
        // The inflated layout is passed on to the overrides, so it lands inside contentLayout
        // rather than replacing the frame.
        View layoutView = inflateView(layoutResID);
        setContentView(layoutView);
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void setContentView(@NonNull View view) {
        // A view given without params fills the content area in both width and height.
        setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        // Each call appends to contentLayout and removes nothing, so two calls stack two views.
        contentLayout.addView(view, params);
    }

    /**
     * Both defaults return false, so a subclass that overrides one method still dismisses on the
     * other button.
     */
    public static class DialogButtonClickListener {
        // true 拦截onclick事件
        public boolean onConfirmClick() {
            return false;
        }

        public boolean onCancelClick() {
            return false;
        }
    }
}
