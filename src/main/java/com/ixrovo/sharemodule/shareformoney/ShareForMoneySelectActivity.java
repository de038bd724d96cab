/*
 * Shows a card for a shared item and lets the user share it either as a link or as pictures.
 * onCreate reads the ShareContent and item info and fills the card; the option views set
 * selectedIndex and refreshSelection marks the choice. The action button then hands off to the
 * share sheet or to the material screen and closes this screen. For a link share,
 * ShareResultListener opens the "fetch_treasurebox" page id after a successful share.
 */
package com.ixrovo.sharemodule.shareformoney;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovo.healthmodulebridge.ServiceManager;
import com.ixrovo.sharemodule.R;
import com.ixrovo.sharemodule.entity.ShareContent;
import com.ixrovo.sharemodule.entity.SnsErrorCode;
import com.ixrovo.sharemodule.sns.OnSnsResponseListener;
import com.ixrovo.sharemodule.shareformoney.model.Api_MERCENARY_ItemShareInfo;
import com.ixrovo.sharemodule.sns.ShareUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareForMoneySelectActivity extends Activity {
    public View rootView;
    public TextView titleView;
    public ImageView picView;
    public TextView nameView;
    public ImageView qrView;
    public TextView descView;
    public TextView priceView;

    public ShareContent shareContent;
    public Api_MERCENARY_ItemShareInfo itemShareInfo;
    /** The share way chosen: 0 the link, 1 the pictures (the material screen). */
    public int selectedIndex = 0;
    public View linkOption;
    public View picturesOption;
    public View actionView;

    /** A tap outside the card closes the screen. */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    public View.OnClickListener optionClickListener = new View.OnClickListener() {
        // Belongs to this listener instance, so it is shared by both option views.
        public boolean clicked;

        @Override
        public void onClick(View v) {
            // Any view other than picturesOption selects the link.
            selectedIndex = v == picturesOption ? 1 : 0;
            // The first change of way is reported once.
            if (!clicked) {
                clicked = true;
                ShareForMoneyEventHelper.onOptionClick(ShareForMoneySelectActivity.this, itemShareInfo == null ? 0 : itemShareInfo.spuId);
            }
            refreshSelection();
        }
    };

    /** Shares once: the link through the share sheet, or the pictures on the material screen. */
    public View.OnClickListener actionClickListener = new View.OnClickListener() {
        // Stops a second tap from starting a second share, since finish does not take effect at
        // once.
        public boolean clicked;

        @Override
        public void onClick(View v) {
            if (clicked || shareContent == null) {
                return;
            }
            clicked = true;
            if (isSelectedIndex(1)) {
                startActivity(ShareForMoneyMaterialActivity.newIntent(ShareForMoneySelectActivity.this, shareContent));
            } else {
                // The share reports back through ShareResultListener, which keeps a reference to
                // this activity after finish.
                ShareUtils.shareWithListener(ShareForMoneySelectActivity.this, shareContent, new ShareResultListener(ShareForMoneySelectActivity.this));
            }
            // Closes the screen right after the hand-off in both cases.
            finish();
        }
    };

    /**
     * Reads the ShareContent under "EXTRA_SHARE_CONTENT" and shows the item card; without it the screen closes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_sfm_select_layout);
        bindViews();
        Object obj = getIntent().getSerializableExtra("EXTRA_SHARE_CONTENT");
        if (!(obj instanceof ShareContent)) {
            finish();
            return;
        }
        shareContent = (ShareContent) obj;
        if (shareContent.ext != null && !TextUtils.isEmpty(shareContent.ext.data)) {
            try {
                itemShareInfo = Api_MERCENARY_ItemShareInfo.parseJson(shareContent.ext.data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (shareContent.content != null) {
            nameView.setText(shareContent.content.title);
            descView.setText(shareContent.content.content);
            ServiceManager.getInstance().getImageService().displayImage(this, picView, shareContent.content.imageUrl);
        }
        if (itemShareInfo != null) {
            // Each "s%s" in the title is replaced by the commission range: "Earn s%s" with range
            // "5-10" becomes "Earn 5-10". A null range removes it.
            titleView.setText(itemShareInfo.mainTitle == null ? "" : itemShareInfo.mainTitle.replace("s%s",
                    itemShareInfo.commissionRange == null ? "" : itemShareInfo.commissionRange));
            priceView.setText(itemShareInfo.commissionRange);
            if (!TextUtils.isEmpty(itemShareInfo.leaveMessage)) {
                descView.setText(itemShareInfo.leaveMessage);
            }
        }
        refreshSelection();
    }

    /**
     * Marks the chosen option and shows the QR view only for the pictures option; onCreate and
     * each option tap call it.
     */
    public final void refreshSelection() {
        linkOption.setSelected(isSelectedIndex(0));
        picturesOption.setSelected(isSelectedIndex(1));
        qrView.setVisibility(isSelectedIndex(1) ? View.VISIBLE : View.GONE);
    }

    public final boolean isSelectedIndex(int index) {
        return selectedIndex == index;
    }

    public final void bindViews() {
        rootView = findViewById(R.id.sfm_select_root);
        titleView = findViewById(R.id.tv_sfm_select_title);
        picView = findViewById(R.id.iv_sfm_select_pic);
        nameView = findViewById(R.id.tv_sfm_select_name);
        qrView = findViewById(R.id.iv_sfm_select_qr);
        descView = findViewById(R.id.tv_sfm_select_desc);
        priceView = findViewById(R.id.tv_sfm_select_price);
        linkOption = findViewById(R.id.tv_sfm_option_link);
        picturesOption = findViewById(R.id.tv_sfm_option_pictures);
        actionView = findViewById(R.id.tv_sfm_select_action);
        rootView.setOnClickListener(clickListener);
        linkOption.setOnClickListener(optionClickListener);
        picturesOption.setOnClickListener(optionClickListener);
        actionView.setOnClickListener(actionClickListener);
    }

    /**
     * Opens the treasure box page after a link share, but only for a successful share whose result
     * action type is "fetch_treasurebox".
     */
    public static class ShareResultListener extends OnSnsResponseListener {
        public final ShareForMoneySelectActivity activity;

        public ShareResultListener(ShareForMoneySelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void response(Context c, int requestCode, ShareContent shareContent, SnsErrorCode code, String errMsg) {
            if (shareContent != null && shareContent.resultAction != null && !TextUtils.isEmpty(shareContent.resultAction.type) && shareContent.resultAction.type.equalsIgnoreCase("fetch_treasurebox") && code == SnsErrorCode.SUCCESS) {
                try {
                    JSONObject json = new JSONObject(shareContent.resultAction.data);
                    // A missing key gives null, which is then passed to openUrl as it is.
                    String pageId = json.optString("pageId", null);
                    ShareUtils.openUrl(this.activity.getApplicationContext(), pageId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
