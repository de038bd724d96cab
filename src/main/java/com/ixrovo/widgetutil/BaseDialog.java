/*
 * A Dialog base that routes content views into contentContainer and titles into titleView instead
 * of the window. The subclass must assign context, contentContainer and titleView before these
 * overrides run. PositiveClickListener and NegativeClickListener dismiss their dialog unless
 * buttonClickListener returns true from the matching callback. show hides the title view when its
 * text is empty.
 */
package com.ixrovo.widgetutil;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 基础Dialog，内容视图添加到内部容器中
 */
@Deprecated
public class BaseDialog extends Dialog {

    public Context context;

    public LinearLayout contentContainer;

    public TextView titleView;

    public DialogButtonClickListener buttonClickListener;

    public static DialogButtonClickListener getButtonClickListener(BaseDialog dialog) {
        return dialog.buttonClickListener;
    }

    protected BaseDialog() {
        super(null);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with the stored context and no parent, then goes through the view overload. As
        // a result the layout's own root params are replaced by MATCH_PARENT on both axes.
        setContentView(LayoutInflater.from(context).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(@NonNull View view) {
        setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        // Each call appends another child to contentContainer rather than replacing earlier
        // content.
        contentContainer.addView(view, params);
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    @Override
    public void show() {
        super.show();
        // Checked after super.show, so a title set before showing keeps its view visible. Once
        // hidden, the view is not made visible again by a later setTitle.
        if (TextUtils.isEmpty(titleView.getText().toString())) {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Both callbacks return false by default, which lets the click dismiss. An override returns
     * true to keep the dialog open.
     */
    public static class DialogButtonClickListener {

        public boolean onNegativeButtonClick() {
            return false;
        }

        public boolean onPositiveButtonClick() {
            return false;
        }
    }

    public static class PositiveClickListener implements View.OnClickListener {
        
        public BaseDialog dialog;

        @Override
        public void onClick(View v) {
            if (BaseDialog.getButtonClickListener(dialog) != null) {
                if (!BaseDialog.getButtonClickListener(dialog).onPositiveButtonClick()) {
                    dialog.dismiss();
                }
            } else {
                dialog.dismiss();
            }
        }
    }

    public static class NegativeClickListener implements View.OnClickListener {

        public BaseDialog dialog;
        
        @Override
        public void onClick(View v) {
            if (BaseDialog.getButtonClickListener(NegativeClickListener.this.dialog) != null) {
                if (!BaseDialog.getButtonClickListener(NegativeClickListener.this.dialog).onNegativeButtonClick()) {
                    NegativeClickListener.this.dialog.dismiss();
                }
            } else {
                NegativeClickListener.this.dialog.dismiss();
            }
        }
    }

}
