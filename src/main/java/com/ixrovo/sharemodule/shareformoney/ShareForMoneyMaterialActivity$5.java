package com.ixrovo.sharemodule.shareformoney;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.ixrovo.sharemodule.R;

/**
 * The copy button: puts the message on the clipboard, for the item of itemId.
 */
public class ShareForMoneyMaterialActivity$5 implements View.OnClickListener {
    public long itemId;
    public ShareForMoneyMaterialActivity activity;

    @Override
    public void onClick(View v) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("recommend", activity.leaveMsgView.getText()));
        Toast.makeText(activity, R.string.share_sfm_copied, Toast.LENGTH_SHORT).show();
        ShareForMoneyEventHelper.onCopyClick(activity, itemId);
    }
}
