/*
 * Loading dialog whose layout is chosen at construction: a text layout showing the message when
 * one is given, else an icon-only layout. Either way, the loading icon's background animation is
 * started if the layout has one.
 */
package com.ixrovo.support.ui.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovo.support.ui.R;

public class LoadingDialog extends BaseDialog {
  /**
   * 加载对话框的消息内容
   */
  public TextView messageView;
  /**
   * 加载对话框的动画图象
   */
  public ImageView iconView;


  public static LoadingDialog createAndShow(@NonNull Context context, CharSequence msg, boolean cancelable) {
    LoadingDialog dialog = new LoadingDialog(context, msg);
    dialog.setCancelable(cancelable);
    // BaseDialog.show skips showing over a finishing or destroyed Activity, but the dialog is
    // still returned.
    dialog.show();
    return dialog;
  }

  public LoadingDialog(Context context, CharSequence message) {
    this(context, R.style.loading_dialog, message);
  }

  public LoadingDialog(Context context, int themeResId, CharSequence message) {
    super(context, themeResId);
    initView(context, message);
  }


  public final void initView(Context context, CharSequence message) {
    LayoutInflater inflate = LayoutInflater.from(context);

    View layout;
    // TextUtils.isEmpty covers both null and empty text; messageView stays null on the icon-only
    // path.
    if (!TextUtils.isEmpty(message)) {
      layout = inflate.inflate(R.layout.loading_text_view, null);
      setContentView(layout);
      messageView = layout
              .findViewById(R.id.tv_loading_message);
      messageView.setText(message);
    } else {
      layout = inflate.inflate(R.layout.loading_icon_view, null);
      setContentView(layout);
    }
    iconView = layout.findViewById(R.id.iv_loading_icon);
    // The background is assumed to be an AnimationDrawable; any other drawable makes the cast
    // throw.
    if (iconView != null && iconView.getBackground() != null) {
      ((AnimationDrawable) iconView.getBackground()).start();
    }
  }
}
