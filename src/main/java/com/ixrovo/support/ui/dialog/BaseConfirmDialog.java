/*
 * Base for confirm dialogs with an icon, a title and a container: every setContentView variant
 * ends in container.addView, so content goes inside the dialog's own layout rather than replacing
 * it. show hides the title and icon when the title text is empty. icon, title and container are
 * not assigned in this class, so they must be set before these methods run.
 */
package com.ixrovo.support.ui.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseConfirmDialog extends BaseDialog {
    public ImageView icon;
    public TextView title;

    public LinearLayout container;

    protected BaseConfirmDialog() {
        super(null);
    }
    public void setIconVisible(boolean visible) {
        icon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleVisible(boolean visible) {
        title.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    public static class DialogButtonClickListener {

    }

    @Override
    public void setContentView(int layoutId) {
        View view = a(layoutId);
        // Goes through the View overload so the view lands in the container with match-parent
        // params.
        setContentView(view);
    }

    @Override
    public void setTitle(int titleId) {
        title.setText(titleId);
    }

    @Override
    public void show() {
        // A subclass override of setTitleVisible, such as ConfirmDialog's, also runs here.
        if (TextUtils.isEmpty(title.getText().toString())) {
            setTitleVisible(false);
            setIconVisible(false);
        }
        super.show();
    }

    @Override
    public void setContentView(@NonNull View view) {
        setContentView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        this.title.setText(title);
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        container.addView(view, params);
    }
}
