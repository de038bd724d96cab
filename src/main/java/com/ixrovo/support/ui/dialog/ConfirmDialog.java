/*
 * Confirm dialog with a message view whose style follows title visibility: a hidden title gives
 * 17sp text in the sub-title color, and a visible title gives 15sp text in the default color. Both
 * setTitle overloads force the title visible, though show still hides an empty one.
 */
package com.ixrovo.support.ui.dialog;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixrovo.support.ui.R;

public class ConfirmDialog extends BaseConfirmDialog {
    public TextView messageView;

    @Override
    public void setTitleVisible(boolean visible) {
        super.setTitleVisible(visible);
        // 没有标题时正文字号放大并使用副标题颜色
        if (!visible) {
            setMessageTextSize(17.0F);
            setMessageTextColor(context.getResources().getColor(R.color.jkui_sub_title));
        } else {
            setMessageTextSize(15.0F);
            setMessageTextColor(context.getResources().getColor(R.color.jkui_text_default));
        }
    }

    public void setMessageTextColor(int color) {
        // messageView may be unset, in which case the styling calls do nothing.
        if (messageView != null) {
            messageView.setTextColor(color);
        }
    }

    public void setMessageTextSize(float size) {
        if (messageView != null) {
            messageView.setTextSize(size);
        }
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        setTitleVisible(true);
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        super.setTitle(title);
        setTitleVisible(true);
    }

    public static class Builder {
    }
}
