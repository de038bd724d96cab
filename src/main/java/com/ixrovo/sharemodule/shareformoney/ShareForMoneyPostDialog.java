/*
 * Shows a title-less dialog for posting saved material. The WeChat row appears only when bit 0 of
 * ShareConfig's action code is set. Tapping its icon or text launches WeChat, tells the listener
 * and dismisses the dialog. The material screen creates the dialog with an item id, shows it and
 * sets the listener afterwards; this works because the listener is read only on a tap.
 */
package com.ixrovo.sharemodule.shareformoney;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixrovo.sharemodule.R;
import com.ixrovo.sharemodule.sns.ShareConfig;
import com.ixrovo.support.logger.PajkLogger;

public class ShareForMoneyPostDialog extends DialogFragment {
    public TextView wxTextView;
    public ImageView wxIconView;
    public TextView wbTextView;
    public ImageView wbIconView;

    public RelativeLayout weiboLayout;
    public RelativeLayout weixinLayout;
    public OnLaunchShareAppListener listener;

    public long itemId;
    /**
     * The fragment manager uses this public no-argument constructor when it recreates the dialog,
     * and itemId is then 0.
     */
    public ShareForMoneyPostDialog() {
    }

    public ShareForMoneyPostDialog(long id) {
        itemId = id;
    }

    public interface OnLaunchShareAppListener {
        void onLaunchShareApp();
    }

    public void setListener(OnLaunchShareAppListener listener) {
        this.listener = listener;
    }

    /**
     * An exception from show, for example after the state has been saved, is logged and the dialog
     * does not appear.
     */
    public void showDialog(FragmentManager manager) {
        try {
            show(manager, ShareForMoneyPostDialog.class.getSimpleName());
        } catch (Exception e) {
            PajkLogger.d("ShareForMoneyPostDialog", "commitAllowingStateLoss");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No title and a transparent window background, so only the inflated layout is visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        View view = inflater.inflate(R.layout.share_sfm_post_dialog_layout, container, false);
        wxIconView = view.findViewById(R.id.iv_wx);
        wxTextView = view.findViewById(R.id.tv_wx);
        wbIconView = view.findViewById(R.id.iv_wb);
        wbTextView = view.findViewById(R.id.tv_wb);
        weiboLayout = view.findViewById(R.id.rl_weibo);
        weixinLayout = view.findViewById(R.id.rl_weixin);

        // Masks bit 0: an action code of 3 shows the row, and 2 hides it.
        if ((ShareConfig.getInstance().getActionCode() & 1) != 0) {
            weixinLayout.setVisibility(View.VISIBLE);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens WeChat, where the saved pictures and the copied text are posted.
                    Intent launch = v.getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    // A null launch intent means the app is not installed, so nothing opens and
                    // the dialog stays.
                    if (launch == null) {
                        Toast.makeText(v.getContext(), R.string.share_sfm_wx_not_installed, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity(launch);
                    if (listener != null) {
                        listener.onLaunchShareApp();
                    }
                    dismissAllowingStateLoss();
                }
            };
            wxIconView.setOnClickListener(clickListener);
            wxTextView.setOnClickListener(clickListener);
        } else {
            weixinLayout.setVisibility(View.GONE);
        }

        // Reported every time the view is created, including when the dialog is recreated.
        ShareForMoneyEventHelper.onPostDialogShow(getContext(), itemId);
        return view;
    }
}
